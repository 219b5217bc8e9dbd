/*
 * Swaps a WeChat log-in code for an access token in one synchronous GET. getUrl puts the code, app
 * id and app secret in the query string, execute sends it, parses the JSON reply into a
 * WeixinAccessTokenEntity, stores that in the preferences and posts it on the EventBus. setCode
 * has to come before the URL is built, since getUrl reads the field; a code still null appears as
 * the text "null" in the query.
 */
package unnamed;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.weixin.WeixinAccessTokenEntity;
import com.velbetix.ycq.events.weixin.WeixinAccessTokenEvent;

import de.greenrobot.event.EventBus;

/**
 * Trades the code of a WeChat log-in for an access token and the user's open id, at WeChat's
 * open API, and posts a WeixinAccessTokenEvent.
 */
public class CodeRequest extends NetworkRequest {
    static final String WEIXIN_API_URL = "https://api.weixin.qq.com";
    private String code;

    public CodeRequest() {
        super(new RequestBuilder(RequestLimits.MAX_PAGE_SIZE).build());
        // The app's own token, version and language settings are switched off for this request.
        setTokenEnabled(false);
        setVersionEnabled(false);
        setLanguage(false, null);
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * WeChat's open API, or the app's server when the app is pointed at a local one.
     */
    static String weixinApiUrl() {
        // Only the dist mode "local" sends the same path to DataRepository.apiBaseUrl; any other
        // mode, null included, goes to WeChat.
        return "local".equals(MyApplication.getInstance().getDistMode()) ? DataRepository.apiBaseUrl : WEIXIN_API_URL;
    }

    @Override
    public String getUrl() {
        return weixinApiUrl() + "/sns/oauth2/access_token?appid=" + WeChatConfig.getAppId()
                + "&secret=" + WeChatConfig.getAppSecret() + "&code=" + code + "&grant_type=authorization_code";
    }

    @Override
    public void execute() throws Throwable {
        super.execute();
        // With the network check on and no network, execute returns without posting any event.
        if (checkNetwork && networkUnavailable) {
            return;
        }
        HttpRequest request = HttpRequest.get(url);
        // A status other than 200 posts RESULT_FAILED with no entity, and the body is never
        // parsed.
        if (request.code() != 200) {
            postEvent(RESULT_FAILED, null);
            return;
        }
        ObjectMapper mapper = new ObjectMapper();
        // Fields of the reply that the entity lacks are skipped rather than failing the parse.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        WeixinAccessTokenEntity entity = mapper.readValue(request.body(), WeixinAccessTokenEntity.class);
        // The token is stored before the event goes out, so a subscriber reading the preferences
        // already finds it.
        AppPreferences.setWeixinAccessToken(MyApplication.getInstance(), entity);
        EventBus.getDefault().post(new WeixinAccessTokenEvent(cmdId, false, false, entity));
    }

    @Override
    protected int getMethodIndex() {
        // All parameters travel in the query string, so the GET has no body.
        return HttpMethods.METHOD_GET;
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    protected Class getEntityClass() {
        return WeixinAccessTokenEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return WeixinAccessTokenEntity.class;
    }

    @Override
    protected Class getEventClass() {
        return WeixinAccessTokenEvent.class;
    }
}
