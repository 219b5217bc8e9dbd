/*
 * Fetches a user's favorite count and posts it as a UserCollectCountEvent. Each buildRequestUrl
 * turns on the base's force-update flag after the base has built the URL. parseResult maps a
 * UserXCountEntity into a Result, whose data onResult casts to UserXCountEntity.Data for the
 * event. The user id must be set before the build.
 */
package unnamed;

import com.velbetix.ycq.entities.group.UserXCountEntity;
import com.velbetix.ycq.events.collect.UserCollectCountEvent;

import de.greenrobot.event.EventBus;

public class UserCollectCountTask extends CachingRequest {

    /**
     * User identifier embedded in the count path.
     */
    private String userId;

    public UserCollectCountTask() {
        super();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void buildRequestUrl() {
        super.buildRequestUrl();
        // Set after the base build on every call, so each run of this task carries the
        // force-update flag whatever the base did before.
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
        // No trailing slash after count, unlike the session paths.
        return DataRepository.apiBaseUrl + "/service/datanurse/favorite/user/" + userId + "/favorite/count";
    }

    @Override
    protected Class getEventClass() {
        return UserCollectCountEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return UserXCountEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return UserXCountEntity.Data.class;
    }

    @Override
    protected Result parseResult(Object entity) {
        // Null unless the entity is a UserXCountEntity.
        Result result = null;
        if (entity instanceof UserXCountEntity) {
            UserXCountEntity countEntity = (UserXCountEntity) entity;
            result = new Result();
            result.retCode = countEntity.getRet();
            result.code = countEntity.getResult();
            result.msg = countEntity.getMsg();
            result.data = countEntity.getData();
        }

        return result;
    }

    @Override
    protected void onResult(Result result) {
        // Flag argument is result.code == -1; the third argument is fixed at false.
        EventBus.getDefault().post(new UserCollectCountEvent(cmdId, result.code == -1, false, (UserXCountEntity.Data) result.data));
    }

}
