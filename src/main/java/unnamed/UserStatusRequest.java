/*
 * Checks a token with the status check endpoint by placing it as the last URL path segment, with
 * no body. The reply is read as a TokenUserIdEntity, its Data part is carried in Result.data, and
 * onResult posts that Data in a TokenUserIdEvent.
 */
package unnamed;

import com.velbetix.ycq.entities.user.TokenUserIdEntity;
import com.velbetix.ycq.events.user.TokenUserIdEvent;

import de.greenrobot.event.EventBus;

public class UserStatusRequest extends CachingRequest {
    private String token;

    /**
     * Must be called before the URL is built, since getUrl reads the field at that time.
     */
    public void setToken(String token){
        this.token = token;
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
        return DataRepository.apiBaseUrl + "/service/user/status/check/" + token;
    }

    @Override
    protected Class getEventClass() {
        return TokenUserIdEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return TokenUserIdEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return TokenUserIdEntity.Data.class;
    }

    @Override
    protected Result parseResult(Object entity) {
        Result result = null;

        if (entity instanceof TokenUserIdEntity){
            TokenUserIdEntity data = (TokenUserIdEntity) entity;
            result = new Result();
            result.retCode = data.getRet();
            result.msg = data.getMsg();
            result.code = data.getResult();
            result.data = data.getData();
        }

        return result;
    }

    @Override
    protected void onResult(Result result) {
        // The flag is true only when the code is -1; the cast matches the Data object parseResult
        // stored.
        EventBus.getDefault().post(new TokenUserIdEvent(cmdId, result.code == -1, false, (TokenUserIdEntity.Data) result.data));
    }
}
