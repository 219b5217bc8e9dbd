/*
 * Fetches a WeChat user's profile from WeChat's sns/userinfo endpoint with an access token and
 * open id, saves it in the app preferences and posts a WeixinUserInfoEvent. Both setters must run
 * before the url is built. execute makes its own HTTP call and parses the reply itself, so the
 * class getters only describe the reply to the base.
 */
package unnamed;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.weixin.WeixinUserInfoEntity;
import com.velbetix.ycq.events.weixin.WeixinUserInfoEvent;

import de.greenrobot.event.EventBus;

/**
 * Reads the WeChat profile (nickname, head image) of a logged-in WeChat user and posts a
 * WeixinUserInfoEvent.
 */
public class WeixinUserInfoTask extends NetworkRequest {
    private String accessToken;
    private String openId;

    public WeixinUserInfoTask() {
        // The call goes to WeChat rather than the app's server, so the app token, version and
        // language settings are turned off.
        super(new RequestBuilder(RequestLimits.MAX_PAGE_SIZE).build());
        setTokenEnabled(false);
        setVersionEnabled(false);
        setLanguage(false, null);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    public String getUrl() {
        return CodeRequest.weixinApiUrl() + "/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
    }

    @Override
    public void execute() throws Throwable {
        super.execute();
        // When checking is on and the base found no network, nothing is sent and no event is
        // posted.
        if (checkNetwork && networkUnavailable) {
            return;
        }
        HttpRequest request = HttpRequest.get(url);
        // Any status other than 200 posts a failure event with no data and stops before parsing.
        if (request.code() != 200) {
            postEvent(RESULT_FAILED, null);
            return;
        }
        ObjectMapper mapper = new ObjectMapper();
        // Fields in the reply that the entity lacks are ignored instead of making readValue throw.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        WeixinUserInfoEntity entity = mapper.readValue(request.body(), WeixinUserInfoEntity.class);
        // Saved before the event is posted, so a subscriber reading the preferences on the event
        // already sees the new profile.
        AppPreferences.setWeixinUserInfo(MyApplication.getInstance(), entity);
        EventBus.getDefault().post(new WeixinUserInfoEvent(cmdId, false, false, entity));
    }

    @Override
    protected int getMethodIndex() {
        return HttpMethods.METHOD_GET;
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    protected Class getEntityClass() {
        return WeixinUserInfoEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return WeixinUserInfoEntity.class;
    }

    @Override
    protected Class getEventClass() {
        return WeixinUserInfoEvent.class;
    }
}
