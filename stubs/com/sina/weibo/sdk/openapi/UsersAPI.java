/* Stand-in for the Sina Weibo SDK's UsersAPI: lets the app's code run; no network. */
package com.sina.weibo.sdk.openapi;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Weibo users API. show answers, on the main thread as an SDK callback would, with the
 * profile of the local stand-in account that the uid names, in the JSON form that
 * {@link com.sina.weibo.sdk.openapi.models.User#parse(String)} reads. It has no picture, so
 * nothing is downloaded.
 */
public class UsersAPI {
    private final Oauth2AccessToken accessToken;

    public UsersAPI(Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void show(long uid, final RequestListener listener) {
        String reply = null;
        String error = null;
        if (accessToken == null || !accessToken.isSessionValid()) {
            error = "invalid access token";
        } else {
            try {
                JSONObject user = new JSONObject();
                user.put("id", String.valueOf(uid));
                user.put("screen_name", "微博用户" + uid);
                user.put("name", "微博用户" + uid);
                user.put("profile_image_url", "");
                user.put("gender", "m");
                reply = user.toString();
            } catch (JSONException e) {
                error = e.getMessage();
            }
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
}
