/*
 * Fetches the team follower count for one user id and posts the FollowCountEntity.Data as a
 * LikeTeamCountEvent. It mirrors the team-member count request except for the path and the event
 * class. buildRequestUrl forces an update after the base build, parseResult copies the entity into
 * a Result, and onResult posts it.
 */
package unnamed;

import com.velbetix.ycq.entities.relation.FollowCountEntity;
import com.velbetix.ycq.events.competition.LikeTeamCountEvent;

import de.greenrobot.event.EventBus;

public class TeamFollowerCountRequest extends CachingRequest {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void buildRequestUrl() {
        super.buildRequestUrl();
        // Placed after the base call, so force update ends up on for every build.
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
        // userId "15" gives .../user/15/follower/count/team/. An unset id appears in the path as
        // null.
        return DataRepository.apiBaseUrl + "/service/sports/user/" + userId + "/follower/count/team/";
    }

    @Override
    protected Class getEventClass() {
        return LikeTeamCountEvent.class;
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
            // ts is copied along with ret, result, msg and data.
            result.ts = followCountEntity.getTs();
        }
        return result;
    }

    @Override
    protected void onResult(Result result) {
        // Posted with false as the third argument, and with the second argument true only for code
        // -1.
        EventBus.getDefault().post(new LikeTeamCountEvent(cmdId, result.code == -1, false,
                (FollowCountEntity.Data) result.data));
    }
}
