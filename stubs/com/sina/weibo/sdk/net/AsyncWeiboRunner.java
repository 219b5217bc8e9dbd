/* Stand-in for the Sina Weibo SDK's AsyncWeiboRunner: lets the app's code run; no network. */
package com.sina.weibo.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs a Weibo API request. The stand-in sends nothing: it answers every request, on the main
 * thread as an SDK callback would, with a small JSON reply that names the request and carries an
 * id and the "status" text when one was sent.
 */
public class AsyncWeiboRunner {
    private static long lastId;

    public static void requestAsync(String url, WeiboParameters params, String method,
            final RequestListener listener) {
        String reply = null;
        String error = null;
        try {
            JSONObject json = new JSONObject();
            json.put("id", nextId());
            json.put("url", url);
            json.put("method", method);
            String status = params == null ? null : params.get("status");
            if (status != null) {
                json.put("text", status);
            }
            reply = json.toString();
        } catch (JSONException e) {
            error = e.getMessage();
        }
        final String response = reply;
        final String failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    listener.onWeiboException(new WeiboException(failure));
                } else {
                    listener.onComplete(response);
                }
            }
        });
    }

    /** A growing id for each reply, based on the clock. */
    private static synchronized long nextId() {
        lastId = Math.max(lastId + 1, System.currentTimeMillis());
        return lastId;
    }
}
