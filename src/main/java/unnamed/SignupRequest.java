/*
 * Registers a new account by sending name, password, email, language, gender, profile picture and
 * tags as a JSON body to the signup endpoint. buildRequestUrl sets the URL to the endpoint alone,
 * without calling the parent. The reply is read as a plain BaseEntity, reduced to ret, result and
 * msg, and posted back in a SignupEvent; nothing is stored locally.
 */
package unnamed;

import android.text.TextUtils;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.user.SignupEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 注册请求
 *
 */
public class SignupRequest extends CachingRequest {
    private String username;
    private String password;
    private String language;
    private String email;
    private int gender;
    private String profilePicture;
    /**
     * Left null, the tags key is left out; otherwise each string becomes an element of a JSON
     * array in list order.
     */
    private List<String> tags;

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    @Override
    public void buildRequestUrl() {
        // The parent's URL building is skipped, so the URL holds only the endpoint and nothing the
        // parent would add.
        url = "" + getUrl();
    }

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/user/signup";
    }

    @Override
    protected int getMethodIndex() {
        return 0;
    }

    @Override
    protected String getBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty("language")) {
                jsonObject.put("language", language);
            }
            if (!TextUtils.isEmpty("password")) {
                jsonObject.put("password", password);
            }
            if (!TextUtils.isEmpty("username")) {
                jsonObject.put("username", username);
            }
            // Gender 0, the int default, is treated as unset and left out; any other value is sent
            // as it is.
            if (gender != 0) {
                jsonObject.put("gender", gender);
            }
            if (!TextUtils.isEmpty("email")) {
                jsonObject.put("email", email);
            }
            if (!TextUtils.isEmpty("profile_picture")) {
                jsonObject.put("profile_picture", profilePicture);
            }
            // A JSON error is swallowed in the catch below, so the body built up to that point is
            // still returned.
            if (tags != null) {
                jsonObject.put("tags", new JSONArray(tags));
            }
        } catch (Exception e) {
            // Nothing
        }
        return jsonObject.toString();
    }

    @Override
    protected Class getEventClass() {
        return SignupEvent.class;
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
        if (entity instanceof BaseEntity){
            BaseEntity baseEntity = (BaseEntity) entity;
            result = new Result();
            result.code = baseEntity.getResult();
            result.msg = baseEntity.getMsg();
            result.retCode = baseEntity.getRet();
        }

        return result;
    }

    @Override
    protected void onResult(Result result) {
        // The event's flag is true only when the result code is -1, and here it is posted with
        // false as its third argument.
        BaseEntity baseEntity = new BaseEntity();
        baseEntity.setRet(result.retCode);
        baseEntity.setResult(result.code);
        baseEntity.setMsg(result.msg);
        SignupEvent signupEvent = new SignupEvent(cmdId, result.code == -1, false, baseEntity);
        EventBus.getDefault().post(signupEvent);
    }
}
