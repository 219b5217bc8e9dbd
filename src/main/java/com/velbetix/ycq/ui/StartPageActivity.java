/*
 * Entry screen offering four ways in: browsing without an account, registering, logging in, or
 * signing in through Weibo. A user who is already logged in is sent straight to MainActivity. The
 * Weibo path runs as a chain: SSO authorization yields a token, the Weibo profile is fetched, and
 * a login request carries the Weibo name, token and uid. The login reply binds the account and,
 * for new users or users without a picture, copies the Weibo description, gender and large avatar
 * before goToNextPage opens JoinUsActivity or MainActivity. Replies arrive through EventBus and
 * are matched to this screen by startTime.
 */
package com.velbetix.ycq.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

import de.greenrobot.event.EventBus;

import java.io.File;

import unnamed.AppInfo;
import unnamed.AppUtils;
import unnamed.LoadingDialog;
import unnamed.DataRepository;
import unnamed.DateUtils;

public class StartPageActivity extends BaseActivity implements View.OnClickListener {
	private View directEnterLayout;
	private View startLoginLayout;
	private View startRegistLayout;
	private View weiboLoginLayout;

	/** 微博 Web 授权类，提供登陆等功能  */
	private WeiboAuth weiboAuth;

	/** 封装了 "access_token"，"expires_in"，"refresh_token"，并提供了他们的管理功能  */
	private Oauth2AccessToken accessToken;

	/** 注意：SsoHandler 仅当 SDK 支持 SSO 时有效  */
	private SsoHandler ssoHandler;

	private UsersAPI usersApi;

	private LoadingDialog loadingDialog;

	private User weiboUser;
	/**
	 * Raw profile JSON, kept next to the parsed user. It is sent with the login and bind requests
	 * and stored once binding succeeds.
	 */
	private String weiboUserJson;

	/**
	 * Weibo uid from the access token. It is parsed to a long for the profile request and also
	 * passed to the login and bind requests.
	 */
	private String uid;

	/**
	 * Account from the login reply. goToNextPage and the later handlers read it, so they rely on a
	 * successful non-cached login having come first.
	 */
	private com.velbetix.ycq.entities.base.User user;

	// True from the bind request until its reply, which may come after this screen has gone.
	private boolean bindPending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_page_activity);
		// Recorded before the login check, because finishStartActivity is called just below for
		// users who are already logged in.
		MyApplication.setStartActivity(this);
		findViews();
		bindClickListeners();

		// The rest of onCreate still runs after this redirect, so the Weibo auth object is created
		// either way.
		if (MyApplication.getInstance().getUserModel().isLogin()) {
			startActivity(new Intent(this, MainActivity.class));
			MyApplication.finishStartActivity();
		}

		this.weiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY",
				"http://api.app.example/oauth2/add/",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

	}

	private void bindClickListeners() {
		directEnterLayout.setOnClickListener(this);
		startRegistLayout.setOnClickListener(this);
		startLoginLayout.setOnClickListener(this);
		weiboLoginLayout.setOnClickListener(this);
	}

	private void findViews() {
		directEnterLayout = findViewById(R.id.direct_enter_layout);
		startRegistLayout = findViewById(R.id.start_regist_layout);
		startLoginLayout = findViewById(R.id.start_login_layout);
		weiboLoginLayout = findViewById(R.id.weibo_login_layout);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()) {
			case R.id.direct_enter_layout:
				// The open_register log here ends with "0", while a first open followed by signup
				// in RegistActivity sends "1".
				if (AppUtils.isFirstOpen(this)) {
					String appVersion = AppInfo.getVersion();
					DataRepository.getInstance().saveReportLog(startTime, "open_register",
							String.format("%s %s %s", DateUtils.formatDateWithPattern(System.currentTimeMillis(), "dd/MM/yy:hh:mm:ss"),
									appVersion, "0"));
				}

				intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				MyApplication.finishStartActivity();
				break;
			case R.id.start_regist_layout:
				intent = new Intent(this, RegistActivity.class);
				startActivity(intent);
				break;
			case R.id.start_login_layout:
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				break;
			case R.id.weibo_login_layout:
				// A new SsoHandler is made on each tap and kept in the field, because
				// onActivityResult hands the SSO result to it.
				this.ssoHandler = new SsoHandler(this, this.weiboAuth);
				this.ssoHandler.authorize(new WeiboAuthCallback(), "com.velbetix.ycq");
				break;
		}
	}

	/**
	 * 微博授权回调
	 */
	class WeiboAuthCallback implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			accessToken = Oauth2AccessToken.parseAccessToken(values);
			// Only a valid session continues. The loading dialog then stays up through the profile
			// fetch and the login, and is closed by the login reply or by a fetch error.
			if (accessToken.isSessionValid()) {
				Toast.makeText(StartPageActivity.this, R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();
				//显示进度条
				loadingDialog = new LoadingDialog(StartPageActivity.this);
				loadingDialog.setLoadingText("正在加载...");
				loadingDialog.show();

				usersApi = new UsersAPI(accessToken);
				uid = accessToken.getUid();
				// The token's uid string is parsed to a long for the profile request, and the
				// reply goes to weiboUserListener.
				usersApi.show(Long.parseLong(uid), weiboUserListener);
			} else {
				// 当您注册的应用程序签名不正确时，就会收到 Code，请确保签名正确
				String code = values.getString("code");
				String message = getString(R.string.weibosdk_demo_toast_auth_failed);
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(StartPageActivity.this, message, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onCancel() {
			Toast.makeText(StartPageActivity.this, R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(StartPageActivity.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	private RequestListener weiboUserListener = new RequestListener() {

		@Override
		public void onComplete(String response) {
			// An empty response leaves the loading dialog showing, and no login is attempted.
			if (!TextUtils.isEmpty(response)) {
				weiboUser = User.parse(response);
				weiboUserJson = response;

				DataRepository.getInstance().saveReportLog(startTime, "login", String.format("%s %s %s", DateUtils.formatDateWithPattern(System.currentTimeMillis(), "dd/MM/yy:hh:mm:ss"),
						AppInfo.getVersion(), "weibo"));

				// The Weibo screen name is used as the username and the access token fills the
				// password position, with login type 1 plus the uid and raw JSON.
				DataRepository.getInstance().saveLegacyLogin(startTime, weiboUser.name, accessToken.getToken(), "cn", AppUtils.getDeviceId(getApplicationContext()), "android", 1, uid, response);
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			loadingDialog.dismiss();
			Toast.makeText(StartPageActivity.this, "获取用户资料失败", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权结果交给 SsoHandler 处理
		if (this.ssoHandler != null) {
			this.ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	public void onEventMainThread(LoginEvent event) {
		if (event.cmdId != startTime)
			return;

		if (event.isFromCache || event.result == 0) {
			// A cached success does nothing: the dialog stays open, and there is no bind and no
			// navigation.
			if (!event.isFromCache) {
				if (loadingDialog != null && loadingDialog.isShowing())
					loadingDialog.dismiss();

				user = event.loginEntity.getData();

				// Binding runs alongside the avatar import. Its result only saves the Weibo user
				// and never affects navigation, so this screen stays registered until it comes.
				bindPending = true;
				DataRepository.getInstance().saveBindThirdAccount(startTime, 0, accessToken.getToken(), uid, 1, weiboUserJson);

				// For a new user, or an existing user with no picture while Weibo offers a large
				// avatar, the description becomes one_word and gender is 2 for "f" and 1
				// otherwise. These changes are made only on the local user object, which
				// goToNextPage passes on.
				if (user.isNew_user() || (TextUtils.isEmpty(user.getProfile_picture()) && !TextUtils.isEmpty(weiboUser.avatar_large))) {
					user.setOne_word(weiboUser.description);
					if ("f".equalsIgnoreCase(weiboUser.gender)) {
						user.setGender(2);
					} else {
						user.setGender(1);
					}
					// If the image loads and the upload is queued, the task returns null and
					// navigation waits for the upload and profile-update replies. Otherwise the
					// URL comes back and onPostExecute navigates directly.
					new AsyncTask<String, String, String>() {
						@Override
						protected String doInBackground(String... urls) {
							String imgUrl = urls[0];
							// A non-null result means the image can be read through
							// lifecycleHelper, and its cache file is what gets uploaded.
							if (lifecycleHelper.loadImage(imgUrl, true) != null) {
								try {
									DataRepository.getInstance().saveUploadAvatar(startTime, new File(lifecycleHelper.getCachePath(imgUrl)));
								} catch (Exception e) {
									// The url comes back when no upload runs: onPostExecute then
									// goes on without an avatar.
									return imgUrl;
								}

							} else {
								return imgUrl;
							}
							return null;
						}

						@Override
						protected void onPostExecute(String notUploaded) {
							// On the main thread, as goToNextPage starts the next screen.
							if (notUploaded != null) {
								goToNextPage();
							}
						}

					}.execute(weiboUser.avatar_large);



				} else {
					goToNextPage();
				}
			}

		} else {
			MyApplication.getInstance().getErrorHandler().onEventMainThread(event);
			if (loadingDialog != null && loadingDialog.isShowing())
				loadingDialog.dismiss();

			if (event.result == 5 || event.result == 6) {
				Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void goToNextPage() {
		// New users go to JoinUsActivity with the user serialized under "user"; everyone else goes
		// to MainActivity. Both branches finish this screen, which the bind handler checks through
		// isFinishing.
		if (user.isNew_user()) {
			Intent intent = new Intent(this, JoinUsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("user", user);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		} else {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}

	public void onEventMainThread(UploadAvaterPicEvent event) {
		if (event.cmdId != startTime)
			return;

		if (!event.isFromCache) {
			// Only non-cached uploads continue. The URL is stored on the user and sent as the
			// profile picture with -1 for gender, and that reply triggers goToNextPage.
			user.setProfile_picture(event.url);

			DataRepository.getInstance().saveUpdateUserProfile(startTime, false, false, false, false,
					null, -1, null, null, event.url, null, null);
		}
	}

	public void onEventMainThread(UpdateUserProfileEvent event) {
		if (event.cmdId != startTime)
			return;

		if (!event.isFromCache) {
			goToNextPage();
		}
	}

	public void onEventMainThread(BindThirdAccountEvent event) {
		if (event.cmdId != startTime)
			return;

		if (!event.isFromCache) {
			// Stores the Weibo JSON under the logged-in user's id. If this screen finished while
			// the reply was pending, this is where it finally unregisters.
			AppUtils.saveWeiboUser(this, user.getUser_id(), weiboUserJson);
			bindPending = false;
			if (isFinishing())
				EventBus.getDefault().unregister(this);
		}
	}

	@Override
	protected void onStart() {

		super.onStart();

		// Registration is guarded because onStart runs again after each onStop unregistration.
		// Events arriving while stopped are not delivered, unless a bind reply is awaited.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onStop() {

		super.onStop();

		try {
			if (!bindPending)
				EventBus.getDefault().unregister(this);
		} catch (Throwable t) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			// Follows the same rule as onStop. With a bind pending, the bind handler unregisters
			// once its reply arrives.
			if (!bindPending)
				EventBus.getDefault().unregister(this);
		} catch (Throwable t) {

		}
	}
}
