/*
 * Requests a user's group count from the "/group/count/" path, with no body and method index 3.
 * Force update is set after each base URL build. The UserXCountEntity response is copied into a
 * Result, and its data is posted as a UserGroupCountEvent on the default EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.group.UserXCountEntity;
import com.velbetix.ycq.events.group.UserGroupCountEvent;

import de.greenrobot.event.EventBus;

public class UserGroupCountRequest extends CachingRequest {

    private String userId;

    public UserGroupCountRequest() {

    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void buildRequestUrl() {
        // The base build comes first, so setForceUpdate(true) is applied after it on every call.
        super.buildRequestUrl();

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
        // Example: userId "u1" gives apiBaseUrl + "/service/group/user/u1/group/count/", with a
        // trailing slash.
        return DataRepository.apiBaseUrl + "/service/group/user/" + userId + "/group/count/";
    }

    @Override
    protected Class getEventClass() {
        return UserGroupCountEvent.class;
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
    protected Result parseResult(Object ret) {
        Result result = null;
        // Other object types produce a null Result.
        if (ret instanceof UserXCountEntity) {
            UserXCountEntity entity = (UserXCountEntity)ret;
            result = new Result();
            result.retCode = entity.getRet();
            result.code = entity.getResult();
            result.msg = entity.getMsg();
            result.data = entity.getData();
        }
        return result;
    }

    @Override
    protected void onResult(Result result) {
        // Result code -1 is the only failure signal.
        EventBus.getDefault().post(new UserGroupCountEvent(cmdId, result.code == -1, false, (UserXCountEntity.Data) result.data));
    }

}
