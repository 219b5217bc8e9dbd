/*
 * Picks the WeChat app id and secret for the current build from MyApplication's distribution mode,
 * alongside the fixed login scope.
 */
package unnamed;

import com.velbetix.ycq.app.MyApplication;

public class WeChatConfig {
    private static final String releaseAppId = "YOUR_RELEASE_WECHAT_APP_ID";
    private static final String releaseSecret = "YOUR_RELEASE_WECHAT_APP_SECRET";

    private static final String debugAppId = "YOUR_DEBUG_WECHAT_APP_ID";
    private static final String debugSecret = "YOUR_DEBUG_WECHAT_APP_SECRET";

    public static final String scope = "snsapi_userinfo";

    public static String getAppId() {
        String distMode = MyApplication.getInstance().getDistMode();

        // Substring check: "releaseDebug" or "debug" selects the debug values, but "DEBUG" matches
        // neither and gets release values; a null mode throws.
        if (distMode.contains("Debug") || distMode.contains("debug")) {
            return debugAppId;
        }

        return releaseAppId;
    }
    public static String getAppSecret() {
        String distMode = MyApplication.getInstance().getDistMode();

        // Same rule as getAppId, so for a given mode the id and secret come from the same pair.
        if (distMode.contains("Debug") || distMode.contains("debug")) {
            return debugSecret;
        }

        return releaseSecret;
    }
}
