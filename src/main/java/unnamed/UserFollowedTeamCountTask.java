/*
 * Asks the server how many targets of one kind a user follows, the kind given by getKind, and
 * posts the count as an event. Subclasses change only the kind, the event class and onResult, so
 * they share the url shape, the FollowCountEntity parsing and the Result mapping here. setUserId
 * must run before the url is built.
 */
package unnamed;

import com.velbetix.ycq.entities.relation.FollowCountEntity;
import com.velbetix.ycq.events.profile.UserFollowedTeamCountEvent;

import de.greenrobot.event.EventBus;

/**
 * Fetches how many teams the user set by setUserId follows.
 */
public class UserFollowedTeamCountTask extends CachingRequest {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** The kind of followed target counted: "team" here. */
    protected String getKind() {
        return "team";
    }

    @Override
    protected int getMethodIndex() {
        return 3;
    }

    @Override
    public String getUrl() {
        // For user 42 the team count asks apiBaseUrl +
        // /service/sports/user/42/follower/count/team; the player subclass ends it in team_member
        // instead.
        return DataRepository.apiBaseUrl + "/service/sports/user/" + userId + "/follower/count/" + getKind();
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    protected Class getEventClass() {
        return UserFollowedTeamCountEvent.class;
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
        // Null data or data of any other type gives a null Result.
        if (data instanceof FollowCountEntity) {
            FollowCountEntity entity = (FollowCountEntity) data;
            result = new Result();
            result.code = entity.getResult();
            result.msg = entity.getMsg();
            result.retCode = entity.getRet();
            result.ts = entity.getTs();
            result.data = entity.getData();
        }
        return result;
    }

    @Override
    protected void onResult(Result result) {
        // The event carries this request's cmdId so a listener can match it; its flag is true only
        // when the result code is -1.
        EventBus.getDefault().post(new UserFollowedTeamCountEvent(cmdId, result.code == -1, false,
                (FollowCountEntity.Data) result.data));
    }
}
