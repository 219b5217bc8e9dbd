/*
 * Changes the account's email address: the new address and the old password go as a JSON body to
 * the email reset endpoint, and the reply, read as a plain BaseEntity with only ret, result and
 * msg, is posted back in a ResetEmailEvent. No data class is set, and Result.data is never filled.
 */
package unnamed;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.user.ResetEmailEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 *
 * 修改邮件地址请求
 *
 */
public class ResetEmailRequest extends CachingRequest {
    private String language;
    private String oldPassword;
    private String email;

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    protected int getMethodIndex() {
        return 0;
    }

    @Override
    protected String getBody() {
        // Every key is always put, but org.json drops a key whose value is null, so an unset field
        // is simply missing from the body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("language", language);
            jsonObject.put("oldpassword", oldPassword);
            jsonObject.put("email", email);
        } catch (Exception e) {
            // Nothing
        }
        return jsonObject.toString();
    }

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/user/email/reset";
    }

    @Override
    protected Class getEventClass() {
        return ResetEmailEvent.class;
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
        // Objects other than BaseEntity yield null.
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
        // A fresh BaseEntity is rebuilt from the three Result fields; the event's flag is true
        // only when the code is -1.
        BaseEntity baseEntity = new BaseEntity();
        baseEntity.setRet(result.retCode);
        baseEntity.setMsg(result.msg);
        baseEntity.setResult(result.code);

        EventBus.getDefault().post(
                new ResetEmailEvent(cmdId, result.code == -1, false, baseEntity)
        );
    }
}
