/*
 * Requests a user's post count from the "/post/count/" path, with no body and method index 3. The
 * UserXCountEntity response is copied into a Result, and its data is posted as a
 * UserPostCountEvent. Unlike the other count requests here, it does not override buildRequestUrl,
 * so it never calls setForceUpdate.
 */
package unnamed;

import com.velbetix.ycq.entities.group.UserXCountEntity;
import com.velbetix.ycq.events.group.UserPostCountEvent;

import de.greenrobot.event.EventBus;

public class UserPostCountRequest extends CachingRequest {

    private String userId;

    public UserPostCountRequest() {

    }

    public void setUserId(String userId) {
        this.userId = userId;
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
        // Example: userId "u1" gives apiBaseUrl + "/service/group/user/u1/post/count/".
        return DataRepository.apiBaseUrl + "/service/group/user/" + userId + "/post/count/";
    }

    @Override
    protected Class getEventClass() {
        return UserPostCountEvent.class;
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
        // A null Result comes back for anything but a UserXCountEntity.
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
        // Failure is flagged only for code -1.
        EventBus.getDefault().post(new UserPostCountEvent(cmdId, result.code == -1, false, (UserXCountEntity.Data) result.data));
    }

}
