/* Stand-in for the Sina Weibo SDK's SsoHandler: lets the app's code run; no network. */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Weibo sign-in. The stand-in signs in to a local stand-in account made from the app key and the
 * account signed in on the device ({@link #setAccount}): the listener's onComplete gets its uid,
 * access token and lifetime, posted to the main thread as an SDK callback would be. No Weibo app
 * or web page is opened.
 */
public class SsoHandler {
    /** Lifetime of a stand-in token, in seconds (30 days). */
    private static final long TOKEN_LIFETIME_SECONDS = 30L * 24 * 60 * 60;

    /** The Weibo account signed in on this device; "" is the default one. */
    private static String account = "";

    private final WeiboAuth weiboAuth;

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
        this.weiboAuth = weiboAuth;
    }

    /** Signs the device in to another Weibo account (a name; null or "" is the default one). */
    public static void setAccount(String name) {
        account = name == null ? "" : name;
    }

    /**
     * Signs in and answers through the listener. The uid is numeric (the callers parse it as a
     * long) and the same for every sign-in with one app key and device account.
     */
    public void authorize(final WeiboAuthListener listener, String packageName) {
        String appKey = weiboAuth.getAppKey() == null ? "" : weiboAuth.getAppKey();
        String key = account.isEmpty() ? appKey : appKey + "\n" + account;
        // Always from 1000000000 to 3147483647, and the same for one app key and device account;
        // the real SDK returns the signed-in Weibo account's own uid.
        long uid = 1000000000L + (key.hashCode() & 0x7fffffffL);
        final Bundle values = new Bundle();
        values.putString("uid", String.valueOf(uid));
        values.putString("access_token", "standin-" + appKey + "-" + uid);
        values.putString("expires_in", String.valueOf(TOKEN_LIFETIME_SECONDS));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /**
     * Takes the result of the sign-in screen. The stand-in opens no screen and has already
     * answered in authorize, so there is nothing to do here.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
