/* Stand-in for the Sina Weibo SDK's RequestListener: lets the app's code run; no network. */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Receives the answer to a Weibo API request: the JSON reply, or an error.
 */
public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
