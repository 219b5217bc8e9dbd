/* Stand-in for the Sina Weibo SDK's WeiboAuth: lets the app's code run; no network. */
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * The app's Weibo registration, which SsoHandler signs in with. The stand-in needs only the app
 * key; the redirect URL and scope are taken as the callers pass them and not used.
 */
public class WeiboAuth {
    private final String appKey;

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
