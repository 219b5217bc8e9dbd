/*
 * Logs the current user out with a bodiless request and then resets the stored user.
 * buildRequestUrl puts the version, the fixed language "cn" and the current token onto the URL;
 * the reply's token travels through Result.ext1 into onResult, which blanks the user's id, name
 * and email, keeps the returned token, saves the model and posts a LogoutEvent.
 */
package unnamed;

import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.app.UserModel;
import com.velbetix.ycq.entities.user.LogoutEntity;
import com.velbetix.ycq.events.user.LogoutEvent;

import de.greenrobot.event.EventBus;

public class LogoutRequest extends CachingRequest {
    @Override
    public void buildRequestUrl() {
        // The parent's buildRequestUrl is not called, so the URL holds only the endpoint plus the
        // three parameters appended here.
        url = "" + getUrl();
        appendVersion();
        appendLanguage("cn");
        appendToken();
    }

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/user/logout";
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
        return LogoutEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return LogoutEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return null;
    }

    @Override
    protected Result parseResult(Object entity) {
        Result result = null;
        if (entity instanceof LogoutEntity) {
            LogoutEntity logoutEntity = (LogoutEntity) entity;
            result = new Result();
            result.code = logoutEntity.getResult();
            result.msg = logoutEntity.getMsg();
            result.retCode = logoutEntity.getRet();
            result.ext1 = logoutEntity.getToken();
        }
        return result;
    }

    @Override
    protected void onResult(Result result) {
        LogoutEntity logoutEntity = new LogoutEntity();
        logoutEntity.setMsg(result.msg);
        logoutEntity.setResult(result.code);
        logoutEntity.setRet(result.retCode);
        logoutEntity.setToken(result.ext1);

        UserModel userModel = MyApplication.getInstance().getUserModel();
        // Fields are set to empty strings rather than null, and the token is replaced by the one
        // from the reply rather than cleared.
        userModel.setUser_id("");
        userModel.setUsername("");
        userModel.setEmail("");
        userModel.setToken(logoutEntity.getToken());
        MyApplication.getInstance().saveUserModel();

        // posted once the visitor's token is kept: the screens it opens send their requests with it
        EventBus.getDefault().post(new LogoutEvent(cmdId, result.code == -1, false, logoutEntity));
    }
}
