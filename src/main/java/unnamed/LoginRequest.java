/*
 * Logs a user in by sending credentials, or social login details, as a JSON body to the login
 * endpoint. getBody builds the body from whatever the setters filled; the reply is read as a
 * LoginEntity, parseResult copies it into a Result, and onResult rebuilds a LoginEntity from that
 * Result, posts a LoginEvent and, when a user came back, stores that user's id, name, token and
 * email in the application's user model and saves it.
 */
package unnamed;

import android.text.TextUtils;

import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.app.UserModel;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.user.LoginEntity;
import com.velbetix.ycq.events.user.LoginEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class LoginRequest extends CachingRequest {
    private String language;
    private String password;
    private String username;
    private String deviceToken;
    private String deviceModel;
    /**
     * 0 is treated as a plain login; any other value makes getBody add the social id and extra
     * data.
     */
    private int loginType;
    private String socialId;
    private String extraData;

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }

    public void setLoginType(int type) {
        this.loginType = type;
    }

    public void setExtraData(String data) {
        this.extraData = data;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    @Override
    public void buildRequestUrl() {
        super.buildRequestUrl();
        // Replaces whatever the parent wrote into url with the bare endpoint, so no query
        // parameters are added; the parent's other work still runs first.
        url = "" + getUrl();
    }

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/user/login";
    }

    @Override
    protected int getMethodIndex() {
        return 0;
    }

    @Override
    protected String getBody() {
        // Text fields that are null or empty are left out; type is always sent, so an unset login
        // type goes out as 0.
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(language)) {
                jsonObject.put("language", language);
            }
            if (!TextUtils.isEmpty(password)) {
                jsonObject.put("password", password);
            }
            if (!TextUtils.isEmpty(username)) {
                jsonObject.put("username", username);
            }
            if (!TextUtils.isEmpty(deviceToken)) {
                jsonObject.put("device_token", deviceToken);
            }
            if (!TextUtils.isEmpty(deviceModel)) {
                jsonObject.put("device_model", deviceModel);
            }
            jsonObject.put("type", loginType);
            // social logins carry the social id and extra data
            if (loginType != 0) {
                if (!TextUtils.isEmpty(socialId)) {
                    jsonObject.put("social_id", socialId);
                }
                if (!TextUtils.isEmpty(extraData)) {
                    // extraData must hold a JSON object as text; if it does not parse, the
                    // exception is swallowed below and the body is sent without the data key.
                    JSONObject jsonObject1 = new JSONObject(extraData);
                    jsonObject.put("data", jsonObject1);
                }
            }
        } catch (Exception e) {
            // Nothing
        }
        return jsonObject.toString();
    }

    @Override
    protected Class getEventClass() {
        return LoginEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return LoginEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return null;
    }

    @Override
    protected Result parseResult(Object entity) {
        Result result = null;

        // Any object that is not a LoginEntity yields null.
        if (entity instanceof LoginEntity){
            LoginEntity data = (LoginEntity) entity;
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
        LoginEntity entity = new LoginEntity();
        entity.setData((User) result.data);
        entity.setMsg(result.msg);
        entity.setResult(result.code);
        entity.setRet(result.retCode);

        // The event is posted before the user model is updated, so a subscriber called on the
        // posting thread still reads the previous user; its flag is true only when the result code
        // is -1.
        LoginEvent event = new LoginEvent(cmdId, result.code == -1, false, entity);
        EventBus.getDefault().post(event);

        UserModel model = MyApplication.getInstance().getUserModel();
        User user = entity.getData();
        // A reply without a user leaves the stored model as it was.
        if (user == null) {
            return;
        }
        model.setUser_id(user.getUser_id());
        model.setUsername(user.getUsername());
        model.setToken(user.getToken());
        model.setEmail(user.getEmail());
        MyApplication.getInstance().saveUserModel();
    }
}
