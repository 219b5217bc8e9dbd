package com.velbetix.ycq.oauth;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;
import com.velbetix.ycq.R;
import com.velbetix.ycq.activities.MainActivity;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.events.other.BindThirdAccountEvent;
import com.velbetix.ycq.events.upload.UploadAvaterPicEvent;
import com.velbetix.ycq.events.user.LoginEvent;
import com.velbetix.ycq.events.user.UpdateUserProfileEvent;
import com.velbetix.ycq.ui.BaseActivity;
import com.velbetix.ycq.ui.JoinUsActivity;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import java.io.File;

import unnamed.AppInfo;
import unnamed.AppUtils;
import unnamed.DataRepository;
import unnamed.DateUtils;
import unnamed.LoadingDialog;

/**
 * Weibo log-in as a screen (opened from the visitor home): the Weibo SSO flow of
 * StartPageActivity. It signs in through the Weibo SDK, reads the Weibo profile, logs in with
 * login type 1, binds the Weibo account, imports the avatar, gender and bio for a new user, then
 * opens JoinUsActivity (new user, extra "user") or MainActivity. A cancelled or failed sign-in
 * closes the screen.
 */
public class WeiboLoginActivity extends BaseActivity {

    private WeiboAuth weiboAuth;
    private Oauth2AccessToken accessToken;
    private SsoHandler ssoHandler;
    private LoadingDialog loadingDialog;
    private User weiboUser;
    private String weiboUserJson;
    private String uid;
    private com.velbetix.ycq.entities.base.User user;
    // True from the bind request until its reply, which may come after this screen has gone.
    private boolean bindPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_login);
        EventBus.getDefault().register(this);

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("微博登录");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                if (itemId == NavigationBar.ITEM_ICON) {
                    finish();
                }
            }
        });

        weiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY",
                "http://api.app.example/oauth2/add/",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        ssoHandler = new SsoHandler(this, weiboAuth);
        // The SSO result comes back through onActivityResult, which forwards it to ssoHandler.
        ssoHandler.authorize(new WeiboAuthCallback(), "com.velbetix.ycq");
    }

    /** 微博授权回调 */
    class WeiboAuthCallback implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            accessToken = Oauth2AccessToken.parseAccessToken(values);
            if (accessToken.isSessionValid()) {
                Toast.makeText(WeiboLoginActivity.this, R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();
                loadingDialog = new LoadingDialog(WeiboLoginActivity.this);
                loadingDialog.setLoadingText("正在加载...");
                loadingDialog.show();
                uid = accessToken.getUid();
                new UsersAPI(accessToken).show(Long.parseLong(uid), weiboUserListener);
            } else {
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(WeiboLoginActivity.this, message, Toast.LENGTH_LONG).show();
                finish();
            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(WeiboLoginActivity.this, R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
            finish();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(WeiboLoginActivity.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private RequestListener weiboUserListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {
                weiboUser = User.parse(response);
                weiboUserJson = response;
                DataRepository.getInstance().saveReportLog(startTime, "login", String.format("%s %s %s",
                        DateUtils.formatDateWithPattern(System.currentTimeMillis(), "dd/MM/yy:hh:mm:ss"),
                        AppInfo.getVersion(), "weibo"));
                // Login type 1 sends the Weibo name and access token in place of a username and
                // password, with the Weibo uid as social id and the raw profile JSON.
                DataRepository.getInstance().saveLegacyLogin(startTime, weiboUser.name, accessToken.getToken(), "cn",
                        AppUtils.getDeviceId(getApplicationContext()), "android", 1, uid, response);
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            dismissLoading();
            Toast.makeText(WeiboLoginActivity.this, "获取微博资料失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public void onEventMainThread(LoginEvent event) {
        // Only a fresh server reply drives binding and navigation.
        if (event.cmdId != startTime || event.isFromCache) {
            return;
        }
        if (event.result != 0) {
            dismissLoading();
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            if (event.result == 5 || event.result == 6) {
                Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
            finish();
            return;
        }
        user = event.loginEntity.getData();
        // The bind result only stores the Weibo user; it never affects navigation, so this screen
        // stays registered until it comes.
        bindPending = true;
        DataRepository.getInstance().saveBindThirdAccount(startTime, 0, accessToken.getToken(), uid, 1, weiboUserJson);

        // A new user, or an account without a picture while Weibo has one, gets the Weibo avatar,
        // gender ("f" is 2, anything else 1) and description.
        if (user.isNew_user() || (TextUtils.isEmpty(user.getProfile_picture()) && !TextUtils.isEmpty(weiboUser.avatar_large))) {
            user.setOne_word(weiboUser.description);
            user.setGender("f".equalsIgnoreCase(weiboUser.gender) ? 2 : 1);
            if (TextUtils.isEmpty(weiboUser.avatar_large)) {
                DataRepository.getInstance().saveUpdateUserProfile(startTime, false, false, false, false,
                        null, user.getGender(), null, null, null, weiboUser.description, null);
                return;
            }
            new AsyncTask<String, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(String... urls) {
                    // loadImage blocks on this background thread; the upload goes on in the
                    // UploadAvaterPicEvent handler.
                    if (lifecycleHelper.loadImage(urls[0], true) == null) {
                        return false;
                    }
                    DataRepository.getInstance().saveUploadAvatar(startTime, new File(lifecycleHelper.getCachePath(urls[0])));
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean uploading) {
                    if (!uploading) {
                        goToNextPage();
                    }
                }
            }.execute(weiboUser.avatar_large);
        } else {
            goToNextPage();
        }
    }

    public void onEventMainThread(UploadAvaterPicEvent event) {
        if (event.cmdId != startTime || event.isFromCache) {
            return;
        }
        if (event.result != 0) {
            goToNextPage();
            return;
        }
        user.setProfile_picture(event.url);
        DataRepository.getInstance().saveUpdateUserProfile(startTime, false, false, false, false,
                null, user.getGender(), null, null, event.url, user.getOne_word(), null);
    }

    public void onEventMainThread(UpdateUserProfileEvent event) {
        if (event.cmdId == startTime && !event.isFromCache) {
            goToNextPage();
        }
    }

    public void onEventMainThread(BindThirdAccountEvent event) {
        if (event.cmdId == startTime && !event.isFromCache) {
            if (event.result == 0) {
                AppUtils.saveWeiboUser(this, user.getUser_id(), weiboUserJson);
            }
            bindPending = false;
            if (isFinishing()) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /** A new user goes on to JoinUsActivity with the user object, anyone else to the home. */
    private void goToNextPage() {
        dismissLoading();
        Intent intent;
        if (user.isNew_user()) {
            intent = new Intent(this, JoinUsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("user", user);
            intent.putExtras(bundle);
        } else {
            intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        finish();
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (!bindPending) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Throwable t) {
        }
    }
}
