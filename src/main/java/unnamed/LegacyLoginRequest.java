/*
 * Performs a login against the login endpoint, either with username and password or, for a nonzero
 * login type, with a social id and extra JSON data. The setters fill the fields, getBody turns
 * them into a JSON body, parseResult maps the LoginEntity reply to a Result, and onResult turns
 * that Result back into a LoginEntity, posts a LoginEvent and, if a user is present, copies its
 * id, username, token and email into the application user model and saves it.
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

public class LegacyLoginRequest extends CachingRequest {
    private String username;
    private String password;
    private String deviceToken;
    private String deviceModel;
    private String language;
    /**
     * Zero means a plain login; any other value also sends socialId and extraData.
     */
    private int loginType;
    private String socialId;
    private String extraData;

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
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
        // The parent runs first, then url is overwritten with the plain endpoint, dropping
        // anything the parent put there.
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
        // Null or empty text fields are skipped, while type is written every time, as 0 when never
        // set.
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
                    // extraData has to be a JSON object in text form; a parse failure is caught
                    // below, leaving the body without data but with the keys already added.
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

        // Returns null for anything other than a LoginEntity.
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

        // Posting comes before the model update, so a subscriber run on the posting thread sees
        // the old user; the second argument is true only for code -1.
        LoginEvent event = new LoginEvent(cmdId, result.code == -1, false, entity);
        EventBus.getDefault().post(event);

        UserModel model = MyApplication.getInstance().getUserModel();
        User user = entity.getData();
        // No user in the reply means the stored model is not touched.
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
