/*
 * Sends the device's installation details to the installation setup endpoint as a JSON body.
 * Callers fill the fields through the setters, then getBody packs them, adding a fixed badge of 0
 * and the fixed language "cn". The reply is not turned into anything and no event is posted, since
 * parseResult returns null and onResult is empty.
 */
package unnamed;

import com.velbetix.ycq.app.MyApplication;

import org.json.JSONObject;

public class InstallationSetupRequest extends CachingRequest {
    private int badge = 0;
    private String appName;
    private String appVersion;
    private String deviceModel;
    private String deviceToken;
    private String deviceVersion;
    /**
     * Chosen when the object is built: 1 if the user model reports a login at that moment,
     * otherwise 2; setUtype can replace it later.
     */
    private int utype = MyApplication.getInstance().getUserModel().isLogin() ? 1 : 2;
    private String language = "cn";

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setUtype(int utype) {
        this.utype = utype;
    }

    @Override
    protected Result parseResult(Object entity) {
        return null;
    }

    @Override
    protected void onResult(Result result) {

    }

    @Override
    protected int getMethodIndex() {
        return 0;
    }

    @Override
    protected String getBody() {
        // A field left null drops its key, since org.json's put removes the mapping for a null
        // value; the catch keeps any JSON error from escaping, so the body is whatever was added
        // before it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_name", appName);
            jsonObject.put("app_version", appVersion);
            jsonObject.put("badge", badge);
            jsonObject.put("device_model", deviceModel);
            jsonObject.put("device_token", deviceToken);
            jsonObject.put("device_version", deviceVersion);
            jsonObject.put("utype", utype);
            jsonObject.put("language", language);
        } catch (Exception e) {
            // Nothing
        }
        return jsonObject.toString();
    }

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/user/installation/setup/";
    }

    @Override
    protected Class getEventClass() {
        return null;
    }

    @Override
    protected Class getEntityClass() {
        return null;
    }

    @Override
    protected Class getDataClass() {
        return null;
    }
}
