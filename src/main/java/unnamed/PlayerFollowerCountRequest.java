/*
 * Fetches the team-member follower count for one user id and posts the FollowCountEntity.Data in a
 * LikePlayerCountEvent. buildRequestUrl runs the base build and then turns on force update each
 * time it is called. parseResult copies the entity into a Result, and onResult posts it.
 */
package unnamed;

import com.velbetix.ycq.entities.relation.FollowCountEntity;
import com.velbetix.ycq.events.competition.LikePlayerCountEvent;

import de.greenrobot.event.EventBus;

public class PlayerFollowerCountRequest extends CachingRequest {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void buildRequestUrl() {
        super.buildRequestUrl();
        // This is set after super.buildRequestUrl(), so force update is on at the end of every
        // build, whatever it held before.
        setForceUpdate(true);
    }

    @Override
    protected int getMethodIndex() {
        return 3;
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    public String getUrl() {
        // userId "15" gives apiBaseUrl + "/service/sports/user/15/follower/count/team_member/".
        return DataRepository.apiBaseUrl + "/service/sports/user/" + userId + "/follower/count/team_member/";
    }

    @Override
    protected Class getEventClass() {
        return LikePlayerCountEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return FollowCountEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return FollowCountEntity.Data.class;
    }

    @Override
    protected Result parseResult(Object data) {
        Result result = null;
        if (data instanceof FollowCountEntity) {
            FollowCountEntity followCountEntity = (FollowCountEntity) data;
            result = new Result();
            result.retCode = followCountEntity.getRet();
            result.code = followCountEntity.getResult();
            result.msg = followCountEntity.getMsg();
            result.data = followCountEntity.getData();
            result.ts = followCountEntity.getTs();
        }
        return result;
    }

    @Override
    protected void onResult(Result result) {
        // The data is cast to FollowCountEntity.Data, the class getDataClass names. The boolean is
        // true only for code -1.
        EventBus.getDefault().post(new LikePlayerCountEvent(cmdId, result.code == -1, false,
                (FollowCountEntity.Data) result.data));
    }
}
