/*
 * Handles the Weixin login callback and drives a chain of requests that ends in an app login. Each
 * step calls DataRepository with startTime and then reacts, on the main thread, to an EventBus
 * event carrying that cmdId. The auth code is exchanged for an access token, the token for Weixin
 * user info, and the user info for a login. When the account has no picture but Weixin has a head
 * image, that image is cached, uploaded and saved to the profile. A failed request dismisses the
 * loading dialog, shows a message and finishes; success ends in navigateAfterLogin.
 */
package com.velbetix.ycq.wxapi;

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

import unnamed.DataRepository;
import unnamed.AppPreferences;
import unnamed.LoadingDialog;
import unnamed.WxRequest;
import unnamed.WxResponse;
import unnamed.SendAuth;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	/**
	 * Created only in onResp after a successful auth response; the later event handlers dismiss
	 * it.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Set when WeixinUserInfoEvent arrives and read again when the login result comes back, to
	 * check for a head image.
	 */
	private WeixinUserInfoEntity userInfo;
	/**
	 * Set from a successful LoginEvent; the avatar update and navigateAfterLogin both read it.
	 */
	private User user;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a second registration from happening.
        if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
        MyApplication.pushActivity(this);
        handleIntent2(getIntent());
    }
    
    
    /**
     * 把intent交给微信API处理，结果回调onReq()/onResp()。
     */
    private void handleIntent2(Intent intent) {
    	MyApplication.getInstance().getWxApi().handleIntent(intent, this);
    }
    
    
	@Override protected void onNewIntent(Intent intent) 
	{ 
	    super.onNewIntent(intent); 
	    // Replacing the stored intent makes getIntent return the newest one before it is handed to
	    // the Weixin API.
	    setIntent(intent); 
	    handleIntent2(intent); 
	}


	/**
	 * Requests that come from Weixin are ignored; only responses are handled.
	 */
	@Override
	public void onReq(WxRequest request) {
		
	}


	@Override
	public void onResp(WxResponse resp) {
		
		// errCode 0 continues the chain; any other code shows the login-failed toast and finishes.
		switch (resp.errCode) {
			case 0:
				String code="";
				// A successful response that is not an auth response just finishes.
				if (resp instanceof SendAuth.Resp) {
					code = ((SendAuth.Resp) resp).code;
					loadingDialog = new LoadingDialog(this);
					loadingDialog.setMessage("正在加载...");
					loadingDialog.show();
					// Starts the chain; the token result comes back as WeixinAccessTokenEvent.
					DataRepository.getInstance().saveCode(startTime,code );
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
			EventBus.getDefault().unregister(this);
		} catch (Throwable t) {
			// ignore unregister failures
		}
	}
	
	/**
	 * 授权信息返回
	 * @param event
	 */
	public void onEventMainThread(WeixinAccessTokenEvent event) {
		// Null data means the code could not be exchanged for a token.
		WeixinAccessTokenEntity data = event.data;
		if (data != null) {
			DataRepository.getInstance().saveWeixinUserInfo(startTime, data.getAccess_token(), data.getOpenid());
		} else {
			if (loadingDialog.isShowing())
				loadingDialog.dismiss();
			Toast.makeText(this, "授权失败",
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	/**
	 * 用户个人信息返回
	 * @param event
	 */
	public void onEventMainThread(WeixinUserInfoEvent event) {
		this.userInfo = event.data;
		if (this.userInfo != null) {
			// The access token is read from preferences, not from the earlier event.
			WeixinAccessTokenEntity token = AppPreferences.getWeixinAccessToken(MyApplication.getInstance()
					.getApplicationContext());
			DataRepository.getInstance().saveLegacyLogin(startTime,
					userInfo.getNickname(),token.getAccess_token(), "cn", AppPreferences.getClientId(this),
					"android", 4, userInfo.getUnionid(),AppPreferences.getWeixinUserInfoJson(MyApplication.getInstance().getApplicationContext()));
		} else {
			if (loadingDialog.isShowing())
				loadingDialog.dismiss();
			Toast.makeText(this, "获取用户资料失败",
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	public void onEventMainThread(LoginEvent event) {
		// Events tagged with any other cmdId belong to other requests and are ignored.
		if (event.cmdId == startTime) {
			if (event.isFromCache || event.result == 0) {
				this.user = event.loginEntity.getData();
				// The avatar upload runs only when the account has no picture and Weixin supplies
				// a head image URL.
				if(TextUtils.isEmpty(user.getProfile_picture()) && !TextUtils.isEmpty(userInfo.getHeadimgurl())){
					new AsyncTask<String, Void, Object>() {
						protected String fetchAvatar(String... urls) {
							String str = urls[0];
							// Runs on a background thread; if caching fails or the upload call
							// throws, the url comes back and it navigates without an avatar.
							if (lifecycleHelper.cacheImage(str, true) != null) {
								try {
									DataRepository.getInstance().saveUploadAvatar(startTime, new File(
											lifecycleHelper.getCachedImagePath(str)));
								} catch (Exception e) {
									return str;
								}
							} else {
								return str;
							}
							// Null means the upload request was sent, so onPostExecute does
							// nothing and navigation waits for UploadAvaterPicEvent.
							return null;
						}

						@Override
						protected Object doInBackground(String... params) {
							return fetchAvatar(params);
						}

						@Override
						protected void onPostExecute(Object notUploaded) {
							// On the main thread, as navigateAfterLogin touches the dialog and
							// starts activities.
							if (notUploaded != null) {
								navigateAfterLogin();
							}
						}

					}.execute(userInfo.getHeadimgurl());
				}else{
					navigateAfterLogin();
				}
			} else {
				MyApplication.getInstance().getExceptionHandler()
						.onEventMainThread(event);
				// Results 5 and 6 add a no-network toast before the generic failure toast.
				if (event.result == 5
						|| event.result == 6) {
					Toast.makeText(this,
							getResources().getString(R.string.no_network),
							Toast.LENGTH_SHORT).show();
				}
				if (loadingDialog.isShowing())
					loadingDialog.dismiss();
				Toast.makeText(this,
						"微信登录失败", Toast.LENGTH_SHORT).show();
				finish();
			}

		}

	}
	
	public void onEventMainThread(UploadAvaterPicEvent event) {
		if (event.cmdId == startTime) {
			if (event.isFromCache || event.result == 0) {
				String url = event.url;
				// A cached event changes nothing. Only a fresh upload stores the URL on user and
				// saves it to the profile, passing just the URL and leaving the other arguments
				// false, null or -1.
				if (!event.isFromCache) {
					user.setProfile_picture(url);
					DataRepository.getInstance().saveUpdateUserProfile(startTime, false,
							false, false, false, null, -1, null, null, url,
							null, null);
				}
			} else {
				MyApplication.getInstance().getExceptionHandler()
						.onEventMainThread(event);
				if (event.result == 5
						|| event.result == 6) {
					Toast.makeText(this,
							getResources().getString(R.string.no_network),
							Toast.LENGTH_SHORT).show();
				}
				if (loadingDialog.isShowing())
					loadingDialog.dismiss();
				Toast.makeText(this,
						"微信登录失败", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	public void onEventMainThread(UpdateUserProfileEvent event) {
		if (event.cmdId == startTime) {
			if (event.isFromCache || event.result == 0) {
				// Only a fresh success navigates; a cached event does nothing.
				if (!event.isFromCache) {
					navigateAfterLogin();
				}
			} else {
				MyApplication.getInstance().getExceptionHandler()
						.onEventMainThread(event);
				if (event.result == 5
						|| event.result == 6) {
					Toast.makeText(this,
							getResources().getString(R.string.no_network),
							Toast.LENGTH_SHORT).show();
				}
				if (loadingDialog.isShowing())
					loadingDialog.dismiss();
				Toast.makeText(this,
						"微信登录失败", Toast.LENGTH_SHORT).show();
				finish();
			}

		}

	}
	
	private void navigateAfterLogin() {
		if (loadingDialog.isShowing())
			loadingDialog.dismiss();
		// New users open JoinUsActivity carrying the serialized User before the activities finish;
		// others finish them first and then open MainActivity.
		if(user.isNew_user()){
			Intent intent = new Intent(this, JoinUsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("user", user);
			intent.putExtras(bundle);
			startActivity(intent);
			MyApplication.finishAllActivities();
		}else{
			MyApplication.finishAllActivities();
			Intent intent = new Intent(this,MainActivity.class);
			// NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task with every earlier
			// activity in it cleared.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
	}
}
