/* Stand-in for the old WeChat SDK's IWXAPI: lets the app's code run; no network. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import unnamed.WxRequest;

/**
 * The app's link to WeChat. Made by {@link WXAPIFactory#createWXAPI}.
 */
public interface IWXAPI {

    /** Registers the app id with WeChat; true when done. */
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Sends a request to WeChat; true when it was sent. */
    boolean sendReq(WxRequest request);

    /**
     * Hands a WeChat request or response found in the intent to the handler; false when the
     * intent holds none.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
