/* Stand-in for the old WeChat SDK's WXAPIFactory: lets the app's code run; no network. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.SendAuth;
import unnamed.WxRequest;

/**
 * Makes the app's IWXAPI. The stand-in plays the WeChat app on this device: it reports itself as
 * installed, and it answers a sign-in request (SendAuth.SendAuthRequest) the way WeChat does, by
 * starting the app's {@code <package>.wxapi.WXEntryActivity} with the response, which that screen
 * passes to handleIntent. The code it grants stands for one local stand-in account made from the
 * app id and the account signed in to WeChat on the device ({@link #setAccount}). Other requests
 * (a share to Moments or to a friend) are accepted, as the SDK accepts them when WeChat is
 * installed; every request sent is kept, in order, for a run to read ({@link #getSentRequests}).
 */
public class WXAPIFactory {
    /** The WeChat account signed in on this device; "" is the default one. */
    private static String account = "";
    /** What the app has sent to WeChat, oldest first. */
    private static final List<WxRequest> sent = new CopyOnWriteArrayList<>();

    /** The requests the app has sent to WeChat in this process, oldest first. */
    public static List<WxRequest> getSentRequests() {
        return sent;
    }

    /** Signs the device's WeChat in to another account (a name; null or "" is the default one). */
    public static void setAccount(String name) {
        account = name == null ? "" : name;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        Context appContext = context.getApplicationContext();
        return new StandInApi(appContext != null ? appContext : context, appId);
    }

    /** The stand-in link to WeChat. */
    private static class StandInApi implements IWXAPI {
        private static final String EXTRA_TYPE = "standin_wx_type";
        private static final String EXTRA_ERR_CODE = "standin_wx_err_code";
        private static final String EXTRA_CODE = "standin_wx_code";
        private static final String EXTRA_STATE = "standin_wx_state";

        private final Context context;
        private String appId;

        StandInApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true here, unlike the real SDK, which checks whether the WeChat app is on the
            // device.
            return true;
        }

        @Override
        public boolean sendReq(WxRequest request) {
            if (request == null) {
                return false;
            }
            sent.add(request);
            if (!(request instanceof SendAuth.SendAuthRequest)) {
                return true;
            }
            final Intent intent = new Intent();
            intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_TYPE, request.getType());
            intent.putExtra(EXTRA_ERR_CODE, 0);
            // "standin-<appid>", and "-<account hash>" for another account than the default one
            intent.putExtra(EXTRA_CODE, "standin-" + appId
                    + (account.isEmpty() ? "" : String.format("-%08x", account.hashCode())));
            intent.putExtra(EXTRA_STATE, ((SendAuth.SendAuthRequest) request).state);
            // WeChat answers later, from outside the app: post it like an SDK callback.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(intent);
                }
            });
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != SendAuth.TYPE) {
                return false;
            }
            SendAuth.Resp response = new SendAuth.Resp();
            response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
            response.code = intent.getStringExtra(EXTRA_CODE);
            response.state = intent.getStringExtra(EXTRA_STATE);
            handler.onResp(response);
            return true;
        }
    }
}
