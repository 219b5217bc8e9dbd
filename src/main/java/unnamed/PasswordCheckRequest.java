/*
 * Calls the password check endpoint with no body and the parent's default URL building, reads the
 * reply as a PasswordCheckEntity and posts only its Data part in a PasswordCheckEvent.
 */
package unnamed;

import com.velbetix.ycq.entities.user.PasswordCheckEntity;
import com.velbetix.ycq.events.user.PasswordCheckEvent;

import de.greenrobot.event.EventBus;

public class PasswordCheckRequest extends CachingRequest {
    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/user/password/check/";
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
    protected Class getEventClass() {
        return PasswordCheckEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return PasswordCheckEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return PasswordCheckEntity.Data.class;
    }

    @Override
    protected Result parseResult(Object entity) {
        Result result = null;

        // A reply of any other type gives null; otherwise the entity's data object is carried as
        // Result.data.
        if (entity instanceof PasswordCheckEntity){
            PasswordCheckEntity data = (PasswordCheckEntity) entity;
            result = new Result();
            result.code = data.getResult();
            result.msg = data.getMsg();
            result.retCode = data.getRet();
            result.data = data.getData();
        }

        return result;
    }

    @Override
    protected void onResult(Result result) {
        // The cast assumes result.data is a PasswordCheckEntity.Data, which is what parseResult
        // stores; the flag is true only for code -1.
        EventBus.getDefault().post(new PasswordCheckEvent(cmdId, result.code == -1, false, (PasswordCheckEntity.Data) result.data));
    }
}
