/*
 * Finishes a WeChat sign-in for the app. The WeChat SDK delivers its result to onResp, and the
 * activity then walks a chain of DataRepository requests, each answered by an EventBus event
 * handled on the main thread. The chain runs from auth code to access token, from token to WeChat
 * user info, and from user info to app login. When the account has no profile picture but WeChat
 * has a head image, an avatar upload and a profile update follow. Requests carry startTime as
 * their command id, and the login, upload and profile handlers drop events with another cmdId. The
 * user, userInfo and progressDialog fields carry state between steps, and a failure shows a toast,
 * closes the dialog and finishes the activity.
 */
package com.velbetix.ycq.debug.wxapi;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.activities.MainActivity;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.weixin.WeixinAccessTokenEntity;
import com.velbetix.ycq.entities.weixin.WeixinUserInfoEntity;
import com.velbetix.ycq.events.upload.UploadAvaterPicEvent;
import com.velbetix.ycq.events.user.LoginEvent;
import com.velbetix.ycq.events.user.UpdateUserProfileEvent;
import com.velbetix.ycq.events.weixin.WeixinAccessTokenEvent;
import com.velbetix.ycq.events.weixin.WeixinUserInfoEvent;
import com.velbetix.ycq.ui.BaseActivity;
import com.velbetix.ycq.ui.JoinUsActivity;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import de.greenrobot.event.EventBus;

import java.io.File;

import unnamed.AppPreferences;
import unnamed.DataRepository;
import unnamed.LoadingDialog;
import unnamed.SendAuth;
import unnamed.WxRequest;
import unnamed.WxResponse;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Set from the login response and read again by the upload, profile and navigation steps.
     */
    private User user;
    /**
     * Set by the WeChat user-info step; the login handler later reads its head image url.
     */
    private WeixinUserInfoEntity userInfo;
    /**
     * Created only when a successful auth code arrives in onResp; the later handlers dismiss it.
     */
    private LoadingDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so the check guards against
        // that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MyApplication.pushActivity(this);
        // Passes the launching intent to the WeChat API, which calls back onReq or onResp on this
        // activity.
        handleWxIntent(getIntent());
    }

    private void handleWxIntent(Intent intent) {
        MyApplication.getInstance().getWxApi().handleIntent(intent, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the latest WeChat callback when
        // this instance is reused.
        setIntent(intent);
        handleWxIntent(intent);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(WxRequest req) {
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(WxResponse resp) {
        // Only errCode 0 counts as success; any other value shows the failure toast and closes the
        // activity.
        switch (resp.errCode) {
            case 0:
                //得到返回code 请求获取access_token信息
                if (resp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) resp).code;
                    progressDialog = new LoadingDialog(this);
                    progressDialog.setMessage("正在加载...");
                    progressDialog.show();
                    // Sends the auth code on; the answer comes back as a WeixinAccessTokenEvent.
                    DataRepository.getInstance().saveCode(startTime, code);
                } else {
                    finish();
                }
                break;
            default:
                Toast.makeText(this, "微信登录失败", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any failure to unregister is swallowed so onDestroy always completes.
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
        }
    }

    /**
     * 微信认证token
     */
    public void onEventMainThread(WeixinAccessTokenEvent event) {
        WeixinAccessTokenEntity entity = event.data;
        if (entity != null) {
            // The token and openid feed the user-info request, answered by a WeixinUserInfoEvent.
            DataRepository.getInstance().saveWeixinUserInfo(startTime, entity.getAccess_token(), entity.getOpenid());
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    /**
     * 微信获取用户信息
     */
    public void onEventMainThread(WeixinUserInfoEvent event) {
        userInfo = event.data;
        if (userInfo != null) {
            // The access token is read back from AppPreferences rather than taken from the earlier
            // event.
            WeixinAccessTokenEntity access = AppPreferences.getWeixinAccessToken(MyApplication.getInstance().getApplicationContext());
            // Logs into the app with the WeChat nickname, token and unionid; the reply arrives as
            // a LoginEvent.
            DataRepository.getInstance().saveLegacyLogin(startTime, userInfo.getNickname(), access.getAccess_token(),
                    "cn", AppPreferences.getClientId(this), "android", 4, userInfo.getUnionid(),
                    AppPreferences.getWeixinUserInfoJson(MyApplication.getInstance().getApplicationContext()));
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(this, "获取用户资料失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    public void onEventMainThread(LoginEvent event) {

        if (event.cmdId != startTime) {
            return;
        }

        // A cached login counts as success, the same as a fresh result of 0.
        if (event.isFromCache || event.result == 0) {
            user = event.loginEntity.getData();
            // Upload only when the app profile has no picture and WeChat supplied a head image
            // url; otherwise go straight to navigation.
            if (TextUtils.isEmpty(user.getProfile_picture()) && !TextUtils.isEmpty(userInfo.getHeadimgurl())) {
                // The task returns the url when nothing was uploaded, or null once an upload
                // request was sent; in the null case navigation waits for the UploadAvaterPicEvent
                // and UpdateUserProfileEvent chain instead of happening here.
                new AsyncTask<String, Void, String>() {

                    @Override
                    protected String doInBackground(String... params) {
                        return uploadAvatarFromUrl(params);
                    }

                    protected String uploadAvatarFromUrl(String... params) {
                        String fileUrl = params[0];
                        // The image must already be in the cache; if not, or if the upload call
                        // throws, the url comes back and login finishes without an avatar.
                        if (lifecycleHelper.getCachedImage(fileUrl, true) != null) {
                            try {
                                DataRepository.getInstance().saveUploadAvatar(startTime, new File(lifecycleHelper.getCachedImagePath(fileUrl)));
                            } catch (Exception e) {
                                return fileUrl;
                            }
                        } else {
                            return fileUrl;
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String notUploaded) {
                        // On the main thread, as navigateAfterLogin touches the dialog and starts
                        // activities.
                        if (notUploaded != null) {
                            navigateAfterLogin();
                        }
                    }
                }.execute(userInfo.getHeadimgurl());

            } else {
                navigateAfterLogin();
            }
        } else {
            // Hands the failed event to the app-wide exception handler before the local failure
            // handling.
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            // Result codes 5 and 6 add a no_network toast ahead of the generic failure message.
            if (event.result == 5 || event.result == 6) {
                Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(this, "微信登录失败", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    public void onEventMainThread(UploadAvaterPicEvent event) {

        if (event.cmdId != startTime) {
            return;
        }
        if (event.isFromCache || event.result == 0) {
            // A cached upload result is accepted but changes nothing; only a fresh one records the
            // new url.
            if (!event.isFromCache) {
                user.setProfile_picture(event.url);
                // Sends the new picture url in a profile update; the reply arrives as an
                // UpdateUserProfileEvent.
                DataRepository.getInstance().saveUpdateUserProfile(startTime, false, false, false, false, null, -1, null, null, event.url, null, null);
            }
        } else {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            if (event.result == 5 || event.result == 6) {
                Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(this, "微信登录失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public void onEventMainThread(UpdateUserProfileEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        if (event.isFromCache || event.result == 0) {
            // Only a fresh update moves on; a cached success is ignored and leaves the activity
            // waiting.
            if (!event.isFromCache) {
                navigateAfterLogin();
            }
        } else {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            if (event.result == 5 || event.result == 6) {
                Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(this, "微信登录失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void navigateAfterLogin() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // New users go to JoinUsActivity with the User serialized under "user"; others go to
        // MainActivity.
        if (user.isNew_user()) {
            Intent intent = new Intent(this, JoinUsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("user", user);
            intent.putExtras(bundle);
            startActivity(intent);
            MyApplication.finishAllActivities();
        } else {
            MyApplication.finishAllActivities();
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK clears the existing task, so MainActivity becomes
            // the root of a fresh one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
}
