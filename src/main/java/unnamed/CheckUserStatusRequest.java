package unnamed;

import com.velbetix.ycq.entities.user.CheckUserStatusEntity;
import com.velbetix.ycq.events.user.CheckUserStatusEvent;

import de.greenrobot.event.EventBus;

/**
 * Checks one user's status. The user id is appended to the URL path exactly as set.
 */
public class CheckUserStatusRequest extends CachingRequest {

    private String userId;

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
        // setUserId must be called first; otherwise the string "null" ends up in the path.
        return DataRepository.apiBaseUrl + "/service/user/status/check/" + userId;
    }

    @Override
    protected Class getEventClass() {
        return CheckUserStatusEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return CheckUserStatusEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return CheckUserStatusEntity.Data.class;
    }

    @Override
    protected Result parseResult(Object o) {
        Result result = null;
        // Any other object type yields a null result.
        if (o instanceof CheckUserStatusEntity) {
            CheckUserStatusEntity entity = (CheckUserStatusEntity) o;
            result = new Result();
            result.retCode = entity.getRet();
            result.msg = entity.getMsg();
            result.code = entity.getResult();
            result.data = entity.getData();
        }

        return result;
    }

    @Override
    protected void onResult(Result data) {
        // A result code of -1 marks failure. The third flag is always false for this request.
        EventBus.getDefault().post(new CheckUserStatusEvent(cmdId,
                -1 == data.code, false, (CheckUserStatusEntity.Data) data.data));
    }
}
