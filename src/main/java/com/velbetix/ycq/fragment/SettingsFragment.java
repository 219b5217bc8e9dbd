/*
 * Serves the settings screen: profile, block list, feedback mail, version check and logout rows,
 * plus switches for match push, friend-only messages and Weibo linking. Every server call goes
 * through DataRepository tagged with the fragment's requestId, and the reply comes back on
 * EventBus into the matching onEventMainThread handler. That handler ignores events with a
 * different cmdId. Weibo binding is a chain: the switch click starts SSO, onActivityResult
 * forwards the result to WeiboAuthCallback, which fetches the user through UsersAPI, and
 * userRequestListener then sends the bind request. Unbinding is tagged requestId + 1 so the bind
 * handler can tell the two replies apart.
 */
package com.velbetix.ycq.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.User;
import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.dao.DbHelper;
import com.velbetix.ycq.entities.other.UpgradeEntity;
import com.velbetix.ycq.events.other.BindThirdAccountEvent;
import com.velbetix.ycq.events.other.UpgradeEvent;
import com.velbetix.ycq.events.user.LogoutEvent;
import com.velbetix.ycq.events.user.PasswordCheckEvent;
import com.velbetix.ycq.events.user.UpdateUserProfileEvent;
import com.velbetix.ycq.ui.EditProfileActivity;
import com.velbetix.ycq.ui.UserBlockListActivity;
import com.velbetix.ycq.ui.VisitorMainActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

import unnamed.AppPreferences;
import unnamed.DataRepository;
import unnamed.DateUtils;
import unnamed.DeviceIdentity;
import unnamed.LoadingDialog;
import unnamed.UiUtils;

/**
 * Click handling for every row and switch is funnelled through the single onClick switch on view
 * id.
 */
public class SettingsFragment extends BaseFragmentV4
	implements View.OnClickListener {
  private static final String TAG = "SettingsFragment";

  private Context context;
  private ToggleButton pushSwitch, litterSwitch, weiboSwitch;
  private TextView versionText, pushText, litterText;
  private ImageView weiboIcon;
  private LoadingDialog progressDialog;
  /**
   * Set by WeiboAuthCallback.onComplete and read again when the bind reply arrives, where its
   * token is stored per user.
   */
  private Oauth2AccessToken accessToken;
  private UsersAPI usersAPI;
  private User currentUser;
  private String userId;
  /**
   * Raw users/show JSON kept from userRequestListener until the bind succeeds, then saved in
   * preferences under the user id.
   */
  private String userJson;
  private LayoutInflater inflater;
  /**
   * Starts true and is overwritten by each PasswordCheckEvent requested in onResume. While it is
   * true, a click on a linked Weibo switch sends the unbind request; while false, a toast is shown
   * and the switch is forced back on.
   */
  private boolean isPasswordRequired = true;

  // 所需的所有权限信息
  private static final String SCOPE =
      "email,direct_messages_read,direct_messages_write,"
          + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
          + "follow_app_official_microblog," + "invitation_write";

  /**
   * 微博认证类
   */
  private WeiboAuth weiboAuth;

  private SsoHandler ssoHandler;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.inflater = inflater;
    // Inflated without a parent, so layout params from the root tag are not applied against a
    // container.
    rootView = inflater.inflate(R.layout.fragment_settings, null);
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    context = getActivity();
    // greenrobot EventBus throws if the same subscriber registers twice, so registration is
    // skipped when already present.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    // The scope string above is passed here, and each SsoHandler built on a switch click reuses
    // this auth object.
    weiboAuth =
        new WeiboAuth(context, "YOUR_WEIBO_APP_KEY", "http://api.app.example/oauth2/add/",
            SCOPE);
    // Views must be bound before refreshSwitches, which writes into the push and message switches.
    bindViews(rootView);
    refreshSwitches();
    logEvent();
  }

  /**
   * Looks up the views, routes all clicks to this fragment and sets the Weibo switch from the
   * logged-in user.
   */
  private void bindViews(View rootView) {
    pushSwitch = (ToggleButton) rootView.findViewById(R.id.tgPush);
    weiboSwitch = (ToggleButton) rootView.findViewById(R.id.tgWeibo);
    litterSwitch = (ToggleButton) rootView.findViewById(R.id.tbn_user_litter);
    litterText = (TextView) rootView.findViewById(R.id.tv_user_litter);
    versionText = (TextView) rootView.findViewById(R.id.tvVersion);
    pushText = (TextView) rootView.findViewById(R.id.tv_user_push);
    weiboIcon = (ImageView) rootView.findViewById(R.id.iv_blog);

    pushSwitch.setOnClickListener(this);
    weiboSwitch.setOnClickListener(this);
    litterSwitch.setOnClickListener(this);

    rootView.findViewById(R.id.llUserProfile).setOnClickListener(this);//个人资料
    rootView.findViewById(R.id.llBlockList).setOnClickListener(this);//黑名单
    rootView.findViewById(R.id.llComplain).setOnClickListener(this);//反馈
    rootView.findViewById(R.id.ll_update).setOnClickListener(this);//更新
    rootView.findViewById(R.id.llLogout).setOnClickListener(this);//退出
    // The version label is a fixed string, not read from the package info.
    versionText.setText("V1.5 (625) ");

    //如果微博已经绑定过了，将icon设为亮色；否则设为暗色
    boolean weiboClicked = false;
    // Only the first third-party entry is checked. Weibo counts as linked when that entry has a
    // non-empty weibo_name, and with no logged-in user the switch stays off.
    if (MyApplication.getInstance().getLoginUser() != null) {
      List<com.velbetix.ycq.entities.base.User.Third_Info> listInfo = MyApplication.getInstance().getLoginUser().getThird_info_list();
      if (listInfo != null && listInfo.size() > 0) {
        String weiboName = listInfo.get(0).getWeibo_name();
        if (!TextUtils.isEmpty(weiboName)) {
          weiboClicked = true;
        }
      }
    }

    weiboSwitch.setChecked(weiboClicked);
    updateWeiboIcon();

  }

  /**
   * Copies the logged-in user's two server-side flags into the switches; with no logged-in user
   * they keep their layout state.
   */
  private void refreshSwitches() {
    if (MyApplication.getInstance().getLoginUser() != null) {
      //赛事推送
      pushSwitch.setChecked(MyApplication.getInstance().getLoginUser().isPush_competition_switch());
      //只接收好友私信
      litterSwitch.setChecked(MyApplication.getInstance().getLoginUser().isOnly_friend_message_switch());
    }
  }

  /**
   * Builds one line of three space-separated parts and sends it as an "event" report: the current
   * time in the day/month/year:hour(12h):minute:second pattern, the device UUID and the literal
   * "setting".
   */
  private void logEvent() {
    String loggerInfo = String.format("%s %s %s",
        DateUtils.formatDateWithPattern(System.currentTimeMillis(), "dd/MM/yy:hh:mm:ss"),
        DeviceIdentity.getDeviceUuid(), "setting");
    DataRepository.getInstance().saveReportLog(requestId, "event", loggerInfo);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Asks again on every resume whether a password is needed, so isPasswordRequired follows
    // changes made in other screens.
    DataRepository.getInstance().savePasswordCheck(requestId);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.llUserProfile://查看个人资料
        Intent profile = new Intent(context, EditProfileActivity.class);
        profile.putExtra("USER", MyApplication.getInstance().getLoginUser());
        startActivity(profile);
        break;
      // A ToggleButton flips its checked state before the click listener runs, so the switch here
      // already shows the state the user asked for.
      case R.id.tgWeibo://微博绑定
        if (MyApplication.getInstance().getLoginUser() != null) {
          List<com.velbetix.ycq.entities.base.User.Third_Info> listInfo = MyApplication.getInstance().getLoginUser().getThird_info_list();

          // A first entry with a Weibo name means Weibo is linked, so this click is an unbind.
          // Otherwise the bind flow starts.
          if (listInfo != null && listInfo.size() > 0) {
            //取消绑定
            if(!TextUtils.isEmpty(listInfo.get(0).getWeibo_name())){
              if (isPasswordRequired) {
                // The unbind request uses id requestId + 1 and passes the stored token and Weibo
                // id with an empty JSON string, while the bind in userRequestListener uses
                // requestId and the fetched JSON.
                DataRepository.getInstance().saveBindThirdAccount(requestId + 1, 1, listInfo.get(0).getWeibo_token(), listInfo.get(0).getWeibo_id(), 1, "");
              } else {
                //如果没有密码，不给取消绑定
                Toast.makeText(context, "请先设置邮箱和密码，才可解除微博绑定", Toast.LENGTH_SHORT).show();
                // Undoes the toggle the click just made, since no unbind request is sent.
                weiboSwitch.setChecked(true);
              }
            } else {
              // The entry exists but has no Weibo name, so Weibo is not bound yet and the bind
              // flow starts.
              ssoHandler = new SsoHandler(getActivity(), weiboAuth);
              ssoHandler.authorize(new WeiboAuthCallback(), "com.velbetix.ycq");
            }
          }
          //绑定
          else {
            //发起微博授权
            ssoHandler = new SsoHandler(getActivity(), weiboAuth);
            ssoHandler.authorize(new WeiboAuthCallback(), "com.velbetix.ycq");
          }

        }
        // Refreshes the icon from the switch's new state; the auth and bind callbacks correct it
        // later if the flow fails.
        updateWeiboIcon();
        break;
      case R.id.tgPush://赛事推送
        // The push switch sends true followed by its state in the first flag pair and false, false
        // in the second. The message switch below sends the opposite pattern, so each click
        // updates one setting.
        DataRepository.getInstance().saveUpdateUserProfile(requestId, true, pushSwitch.isChecked(), false, false, null, -1, null, null, null, null, null);
        break;
      case R.id.tbn_user_litter://只接收好友私信
        DataRepository.getInstance().saveUpdateUserProfile(requestId, false, false, true, litterSwitch.isChecked(), null, -1, null, null, null, null, null);
        break;
      case R.id.llBlockList://黑名单
        Intent i = new Intent(context, UserBlockListActivity.class);
        startActivity(i);
        break;
      case R.id.llComplain://反馈
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        // The mail intent is sent through a chooser so the user picks the mail client.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "洋葱圈Android反馈");
        intent.setType("message/rfc822");
        intent.setType("vnd.android.cursor.item/email");
        startActivity(Intent.createChooser(intent, "请选择邮箱客户端"));
        break;
      case R.id.ll_update://立即更新
        // The reply is handled in onEventMainThread(UpgradeEvent).
        DataRepository.getInstance().saveUpgrade(requestId);
        break;
      case R.id.llLogout://退出
        // The dialog stays up until the LogoutEvent handler dismisses it on failure or on a
        // network success.
        progressDialog = new LoadingDialog(context);
        progressDialog.setMessage("正在退出登录...");
        progressDialog.show();

        DataRepository.getInstance().saveLogout(requestId);
        break;

    }
  }

  /**
   * 更新微博图标，如果被绑定了，就设置为active
   */
  private void updateWeiboIcon() {
    // The icon follows the switch, not the server data, so every code path that changes the switch
    // calls this afterwards.
    if (weiboSwitch.isChecked()) {
      weiboIcon.setBackgroundResource(R.drawable.icon_setting_weibo_active);
    } else {
      weiboIcon.setBackgroundResource(R.drawable.icon_setting_weibo_inactive);
    }
  }


  public void onEventMainThread(UpgradeEvent upgradeEvent) {
    if (upgradeEvent.cmdId != requestId) {
      return;
    }
    // Only a network reply with a non-zero result is an error; cached replies are always treated
    // as data.
    if (upgradeEvent.isFromCache == false && upgradeEvent.result != 0) {
      MyApplication.getInstance().getExceptionHandler().onEventMainThread(upgradeEvent);
    } else {
      UpgradeEntity.Data versionInfo = upgradeEvent.getData();
      // A force value of -1 means no update. A value of 1 makes the update mandatory, and any
      // other value offers an optional update.
      if (versionInfo.getForce() == -1) {
        Toast.makeText(context, "已经是最新版", Toast.LENGTH_SHORT).show();
      } else {
        boolean toFore = (versionInfo.getForce() == 1);
        final String linkAddress = versionInfo.getDownload_link();
        final boolean force = toFore;
        UiUtils.showDualButtonDialog(context,
            versionInfo.getTitle() + "\n" + versionInfo.getChangelog(),
            getResources().getString(R.string.Cancel),
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // For a forced update, Cancel sends the user to the home screen and ends the
                // process instead of just closing the dialog.
                if (force) {
                  Intent i = new Intent(Intent.ACTION_MAIN);
                  i.addCategory(Intent.CATEGORY_HOME);
                  startActivity(i);
                  System.exit(0);
                }
                UiUtils.dismissDialog();
              }
            }, getResources().getString(R.string.upgrade),
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // The download link opens in a viewer first; for a forced update the process then
                // exits.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkAddress));
                startActivity(intent);
                if (force) {
                  System.exit(0);
                }
                UiUtils.dismissDialog();
              }
            });
      }

    }
  }

  public void onEventMainThread(UpdateUserProfileEvent updateUserProfileEvent) {
    if (updateUserProfileEvent.cmdId == requestId) {
      if (updateUserProfileEvent.isFromCache == false && updateUserProfileEvent.result != 0) {
        MyApplication.getInstance().getExceptionHandler().onEventMainThread(updateUserProfileEvent);
        // Result codes 5 and 6 also show the no-network toast, on top of the shared exception
        // handler.
        if (updateUserProfileEvent.result == 5 ||
            updateUserProfileEvent.result == 6) {
          Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
      } else {
        // On success both switch states are saved locally, whichever one changed, and the profile
        // is fetched again.
        AppPreferences.setPushNotification(context, pushSwitch.isChecked());
        AppPreferences.setReceivePrivateLitter(context, litterSwitch.isChecked());
        Toast.makeText(context, "更新成功!", Toast.LENGTH_SHORT).show();
        DataRepository.getInstance().saveUserProfile(requestId);
      }
    }
  }


  public void onEventMainThread(LogoutEvent logoutEvent) {
    if (logoutEvent.cmdId == requestId) {
      if (logoutEvent.isFromCache == false && logoutEvent.result != 0) {
        MyApplication.getInstance().getExceptionHandler().onEventMainThread(logoutEvent);
        if (logoutEvent.result == 5 ||
            logoutEvent.result == 6) {
          Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
      } else {
        // A cached success does nothing; only a network success clears the local database and
        // leaves the screen.
        if (!logoutEvent.isFromCache) {
          if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
          }
          DbHelper.getInstance().dropAndCreate();
          getActivity().finish();
          Intent intent = new Intent(context, VisitorMainActivity.class);
          // NEW_TASK with CLEAR_TASK removes the logged-in activities from the back stack before
          // the visitor home opens.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          context.startActivity(intent);
        }

      }
    }
  }

  /**
   * 处理微博绑定/解除绑定的结果
   */
  public void onEventMainThread(BindThirdAccountEvent b) {
    // Handles replies to both the bind id (requestId) and the unbind id (requestId + 1), and
    // ignores cached replies entirely.
    if ((b.cmdId == requestId || b.cmdId == requestId + 1) && !b.isFromCache) {
      if (b.isFromCache == false && b.result != 0) {
        MyApplication.getInstance().getExceptionHandler().onEventMainThread(b);
        if (b.result == 5 ||
            b.result == 6) {
          Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
        // On failure the switch is rolled back to its state before the click: bind failure turns
        // it off, unbind failure turns it back on.
        if (b.cmdId == requestId) {//未绑定成功
          weiboSwitch.setChecked(false);
        } else if (b.cmdId == requestId + 1) {//解除绑定失败
          weiboSwitch.setChecked(true);
        }
        updateWeiboIcon();
      } else {
        if (b.cmdId == requestId) {//绑定成功
          //绑定之后就记住这个user数据
          AppPreferences.setStringValue(context, MyApplication
              .getInstance().getUserModel().getUser_id(), userJson);
          AppPreferences.setWeiboToken(
              context,
              MyApplication.getInstance().getUserModel()
                  .getUser_id(), accessToken.getToken());
        } else if (b.cmdId == requestId + 1) {//解除绑定成功
          // Unbinding removes the stored user JSON and blanks the token for the current user id.
          AppPreferences.clearStringValue(context, MyApplication
              .getInstance().getUserModel().getUser_id());
          AppPreferences.setWeiboToken(
              context,
              MyApplication.getInstance().getUserModel()
                  .getUser_id(), "");
        }
        // The profile is reloaded after either success so the third-party info read by bindViews
        // and onClick is current.
        DataRepository.getInstance().saveUserProfile(requestId);
      }
    }
  }

  /**
   * 记录解除微博绑定前是否需要密码
   */
  public void onEventMainThread(PasswordCheckEvent b) {
    if (b.cmdId != requestId) return;

    if (b.isFromCache == false && b.result != 0) {
      MyApplication.getInstance().getExceptionHandler().onEventMainThread(b);
      if (b.result == 5 ||
          b.result == 6) {
        Toast.makeText(context, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
      }
    } else {
      // A reply without data leaves the previous flag in place.
      if (b.data != null) {
        isPasswordRequired = b.data.isRequired();
      }
    }
  }

  /**
   * 微博认证授权回调类
   */
  class WeiboAuthCallback implements WeiboAuthListener {
    /**
     * Receives the SSO result relayed through onActivityResult.
     */
    @Override
    public void onComplete(Bundle values) {
      // 从 Bundle 中解析 Token
      accessToken = Oauth2AccessToken.parseAccessToken(values);
      if (accessToken.isSessionValid()) {
        Toast.makeText(context, R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();


        progressDialog = new LoadingDialog(context);
        progressDialog.setMessage("正在加载...");
        progressDialog.show();
        // 获取用户信息接口
        usersAPI = new UsersAPI(accessToken);
        // The uid is parsed as a long for users/show, and the reply goes to userRequestListener,
        // which finishes the bind.
        userId = accessToken.getUid();
        usersAPI.show(Long.parseLong(userId), userRequestListener);
      } else {
        // On an invalid session, any "code" value in the bundle is appended to the failure toast.
        String code = values.getString("code");
        String message = getString(R.string.weibosdk_demo_toast_auth_failed);
        if (!TextUtils.isEmpty(code)) {
          message = message + "\nObtained the code: " + code;
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        weiboSwitch.setChecked(false);//未绑定成功
      }
      updateWeiboIcon();

    }

    @Override
    public void onCancel() {
      weiboSwitch.setChecked(false);//未绑定成功
      updateWeiboIcon();
      Toast.makeText(context, R.string.weibosdk_demo_toast_auth_canceled,
          Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWeiboException(WeiboException e) {
      weiboSwitch.setChecked(false);//未绑定成功
      updateWeiboIcon();
      Toast.makeText(context,
          "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
          .show();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    try {
      // Failures from unregister are swallowed so teardown always finishes.
      EventBus.getDefault().unregister(this);
    } catch (Throwable t) {
      //this may crash if registration did not go through. just be safe
    };
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // SSO 授权回调
    if (ssoHandler != null) {
      // SsoHandler only completes authorization when it gets this result; without this forwarding
      // WeiboAuthCallback would never run.
      ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }
  }

  private RequestListener userRequestListener = new RequestListener() {
    @Override
    public void onComplete(String response) {
      // An empty response sends no bind request.
      if (!TextUtils.isEmpty(response)) {
        // 调用 User#parse 将JSON串解析成User对象
        currentUser = User.parse(response);

        //把userJson传过来保存
        userJson = response;
        if (progressDialog != null && progressDialog.isShowing()) {
          progressDialog.dismiss();
        }

        //用微博id和用户信息执行绑定操作
        DataRepository.getInstance().saveBindThirdAccount(requestId, 0, accessToken.getToken(), userId, 1, response);
      }
    }

    @Override
    public void onWeiboException(WeiboException e) {
      // The switch and icon are reset and the loading dialog is dismissed.
      weiboSwitch.setChecked(false);//未绑定成功
      updateWeiboIcon();
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
    }
  };
}
