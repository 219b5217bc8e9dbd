/*
 * Asks the server for the followed-object counts of one user and turns the reply into an event.
 * The getters give the CachingRequest base the url, no body and the entity, data and event
 * classes. parseResult copies the entity's fields into a Result, and onResult posts that Result's
 * data on the default EventBus. setUserId must be called before the url is built.
 */
package unnamed;

import com.velbetix.ycq.entities.profile.UserFollowedObjectCountEntity;
import com.velbetix.ycq.events.profile.UserFollowedObjectCountEvent;

import de.greenrobot.event.EventBus;

/**
 * Fetches how many competitions, teams and players the user set by setUserId follows.
 */
public class UserFollowedObjectCountTask extends CachingRequest {

    /**
     * Concatenated as is into the url, so an id never set appears there as the text null.
     */
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected int getMethodIndex() {
        return 3;
    }

    @Override
    public String getUrl() {
        // For user 42 this gives apiBaseUrl + /service/sports/user/42/follower/count/, with no
        // kind after the last slash, unlike the team and player counts.
        return DataRepository.apiBaseUrl + "/service/sports/user/" + userId + "/follower/count/";
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    protected Class getEventClass() {
        return UserFollowedObjectCountEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return UserFollowedObjectCountEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return UserFollowedObjectCountEntity.Data.class;
    }

    @Override
    protected Result parseResult(Object data) {
        Result result = null;
        // instanceof is false for null and for any other type, so such data leaves the Result
        // null.
        if (data instanceof UserFollowedObjectCountEntity) {
            UserFollowedObjectCountEntity entity = (UserFollowedObjectCountEntity) data;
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
        // The second argument is true only when the reply's result code is -1; the third is always
        // false.
        EventBus.getDefault().post(new UserFollowedObjectCountEvent(cmdId, result.code == -1, false,
                (UserFollowedObjectCountEntity.Data) result.data));
    }
}
