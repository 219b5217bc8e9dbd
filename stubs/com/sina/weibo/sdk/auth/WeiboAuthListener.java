/* Stand-in for the Sina Weibo SDK's WeiboAuthListener: lets the app's code run; no network. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Receives the result of a Weibo sign-in. onComplete gets a Bundle that
 * {@link Oauth2AccessToken#parseAccessToken(Bundle)} reads.
 */
public interface WeiboAuthListener {

    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
