/* Stand-in for the Sina Weibo SDK's WeiboException: lets the app's code run; no network. */
package com.sina.weibo.sdk.exception;

/**
 * An error reported by the Weibo stand-in through a listener's onWeiboException.
 */
public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
