/*
 * Changes the password by sending the old password, the new one and its repeat as a JSON body to
 * the password reset endpoint. The reply is read as a BaseEntity, reduced to ret, result and msg
 * in a Result, then rebuilt as a new BaseEntity and posted in a ResetPasswordEvent; nothing else
 * is stored.
 */
package unnamed;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.user.ResetPasswordEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class ResetPasswordRequest extends CachingRequest {
    private String language;
    private String oldPassword;
    private String password;
    /**
     * Sent as password2 next to password; no code here compares the two.
     */
    private String password2;

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPassword2(String password2) {
        this.password2 = password2;
    }

    @Override
    protected int getMethodIndex() {
        return 0;
    }

    @Override
    protected String getBody() {
        // All four keys are put in a fixed order; a null value drops its key under org.json, and
        // any JSON error is swallowed so a partial body is still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("language", language);
            jsonObject.put("oldpassword", oldPassword);
            jsonObject.put("password", password);
            jsonObject.put("password2", password2);
        } catch (Exception e) {
            // Nothing
        }
        return jsonObject.toString();
    }

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/user/password/reset";
    }

    @Override
    protected Class getEventClass() {
        return ResetPasswordEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return BaseEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return null;
    }

    @Override
    protected Result parseResult(Object entity) {
        Result result = null;
        // Anything that is not a BaseEntity gives null.
        if (entity instanceof BaseEntity){
            BaseEntity baseEntity = (BaseEntity) entity;
            result = new Result();
            result.retCode = baseEntity.getRet();
            result.code = baseEntity.getResult();
            result.msg = baseEntity.getMsg();
        }

        return result;
    }

    @Override
    protected void onResult(Result result) {
        BaseEntity baseEntity = new BaseEntity();
        baseEntity.setRet(result.retCode);
        baseEntity.setMsg(result.msg);
        baseEntity.setResult(result.code);

        // The event's flag is true only when the result code is -1.
        EventBus.getDefault().post(
                new ResetPasswordEvent(cmdId, result.code == -1, false, baseEntity)
        );
    }
}
