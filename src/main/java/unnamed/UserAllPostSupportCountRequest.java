/*
 * Requests a count for a user from the "/supporter/count" path of the user's posts, with no body
 * and method index 3. Every URL build also marks the request with setForceUpdate(true). The
 * UserXCountEntity response is copied into a Result, including its timestamp, and the data is
 * posted as a UserAllPostSupportCountEvent.
 */
package unnamed;

import com.velbetix.ycq.entities.group.UserXCountEntity;
import com.velbetix.ycq.events.group.UserAllPostSupportCountEvent;

import de.greenrobot.event.EventBus;

public class UserAllPostSupportCountRequest extends CachingRequest {

    private String userId;

    public UserAllPostSupportCountRequest() {

    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void buildRequestUrl() {
        // The base build runs first and the flag is set after it, so each call to buildRequestUrl
        // leaves force update true.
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
        // Example: userId "u1" gives apiBaseUrl + "/service/group/post/user/u1/supporter/count".
        return DataRepository.apiBaseUrl + "/service/group/post/user/" + userId + "/supporter/count";
    }

    @Override
    protected Class getEventClass() {
        return UserAllPostSupportCountEvent.class;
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
        // Non-UserXCountEntity input leaves result null.
        if (ret instanceof UserXCountEntity) {
            UserXCountEntity entity = (UserXCountEntity)ret;
            result = new Result();
            result.retCode = entity.getRet();
            result.code = entity.getResult();
            result.msg = entity.getMsg();
            // Unlike the other count requests here, this one also copies the entity timestamp into
            // result.ts.
            result.ts = entity.getTs();
            result.data = entity.getData();
        }
        return result;
    }

    @Override
    protected void onResult(Result result) {
        // Only result code -1 sets the failure flag.
        EventBus.getDefault().post(new UserAllPostSupportCountEvent(cmdId, result.code == -1, false, (UserXCountEntity.Data) result.data));
    }

}
