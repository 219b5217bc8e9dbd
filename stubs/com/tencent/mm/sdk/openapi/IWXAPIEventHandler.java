/* Stand-in for the old WeChat SDK's IWXAPIEventHandler: lets the app's code run; no network. */
package com.tencent.mm.sdk.openapi;

import unnamed.WxRequest;
import unnamed.WxResponse;

/**
 * Receives what IWXAPI.handleIntent finds in an intent: a request from WeChat, or WeChat's
 * response to a request the app sent.
 */
public interface IWXAPIEventHandler {

    void onReq(WxRequest request);

    void onResp(WxResponse response);
}
