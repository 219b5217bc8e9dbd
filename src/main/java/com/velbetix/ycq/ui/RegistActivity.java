/*
 * Registers a new account from a form of username, email, password, gender and an optional avatar,
 * then drives a chain of server requests through EventBus replies. A valid form sends a signup; a
 * successful signup triggers a login with the same credentials. A successful login either finishes
 * at once or uploads the picked avatar, and the upload's URL is then saved to the profile together
 * with the gender. Each reply handler starts the next request, and the progress dialog shown at
 * signup stays up until the chain reaches RecommendedGroupActivity or a step fails. Every request
 * is tagged with startTime, and each handler ignores replies whose cmdId differs.
 */
package com.velbetix.ycq.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.events.upload.UploadAvaterPicEvent;
import com.velbetix.ycq.events.user.LoginEvent;
import com.velbetix.ycq.events.user.SignupEvent;
import com.velbetix.ycq.events.user.UpdateUserProfileEvent;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppInfo;
import unnamed.AppUtils;
import unnamed.ImageUtils;
import unnamed.DataRepository;
import unnamed.DateUtils;

public class RegistActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "RegistActivity";

	private EditText usernameEdit;
	private EditText passwordEdit;
	private EditText mailEdit;
	private Button registButton;
	private NavigationBar navigationBar;
	private ProgressDialog progressDialog;
	private Button maleButton, femaleButton;
	private View userAgreementView;
	private ImageView avatarView;

	private Context context;

	private String avatarUrl;
	private String errorMessage;
	/**
	 * Local path of the picked avatar. While it is empty or null, the gender buttons may swap the
	 * placeholder icon, and the login reply skips the upload.
	 */
	private String avatarPath;
	/**
	 * Request code for SelectPicActivity, matched in onActivityResult.
	 */
	private static final int REQUEST_PICK_AVATAR = 1;

	// 1 = 男, 2 = 女
	private int gender = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		// Kept for the toasts shown by validateInput.
		context = getApplicationContext();

		initViews();
		initListeners();

		// Registered only after the views exist, because the reply handlers use the dialog and the
		// views. onDestroy undoes it, so replies arrive only while this activity lives.
		EventBus.getDefault().register(this);
	}

	private void initViews() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setTitle(getResources().getString(R.string.join_ycq));
		navigationBar.setOnNavigationItemClickedListener(new NavigationBar
				.OnNavigationItemClickedListener() {
			@Override
			public void onNavigationItemClicked(int itemType) {
				switch (itemType) {
					// Item type 1 closes the screen; other item types do nothing.
					case 1:
						RegistActivity.this.finish();

						break;
				}
			}
		});

		registButton = (Button) findViewById(R.id.btn_regist);
		usernameEdit = (EditText) findViewById(R.id.regist_username_edit);
		passwordEdit = (EditText) findViewById(R.id.regist_password_edit);
		mailEdit = (EditText) findViewById(R.id.regist_mail_edit);
		maleButton = (Button) findViewById(R.id.regist_male_btn);
		femaleButton = (Button) findViewById(R.id.regist_female_btn);
		userAgreementView = findViewById(R.id.regist_user_agreement);
		avatarView = (ImageView) findViewById(R.id.regist_avatar);
		avatarView.setOnClickListener(this);
		maleButton.setOnClickListener(this);
		femaleButton.setOnClickListener(this);
		userAgreementView.setOnClickListener(this);
	}

	private void initListeners() {
		registButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 用户使用协议
			case R.id.regist_user_agreement:
				Uri uri = Uri.parse("http://hi.app.example/policy.html");
				Intent userAgreementIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(userAgreementIntent);
				break;

			case R.id.regist_avatar:
				startActivityForResult(new Intent(this, SelectPicActivity.class), REQUEST_PICK_AVATAR);
				break;

			// 性别 男
			case R.id.regist_male_btn:
				gender = 1;
				maleButton.setBackgroundResource(R.drawable.bt_regist_gender_tag);
				femaleButton.setBackgroundResource(0);
				// A picked avatar takes precedence, so the gender placeholder is shown only while
				// no avatar path is set.
				if (TextUtils.isEmpty(avatarPath))
					avatarView.setImageResource(R.drawable.ic_user_male);
				break;

			// 性别 女
			case R.id.regist_female_btn:
				gender = 2;
				femaleButton.setBackgroundResource(R.drawable.bt_regist_gender_tag);
				maleButton.setBackgroundResource(0);
				if (TextUtils.isEmpty(avatarPath))
					avatarView.setImageResource(R.drawable.ic_user_female);
				break;

			case R.id.btn_regist:
				errorMessage = "";

				// Username and email are trimmed, but the password is taken exactly as typed, so
				// surrounding spaces count toward its 6 to 18 length.
				String username = usernameEdit.getText().toString().trim();
				String mail = mailEdit.getText().toString().trim();
				String password = passwordEdit.getText().toString();

				if (validateInput(username, mail, password)) {
					progressDialog = new ProgressDialog(this);
					progressDialog.setMessage("正在注册...");
					progressDialog.show();

					// Signup sends the trimmed username, not the space-collapsed copy that
					// validateInput checked. The reply comes back as a SignupEvent carrying this
					// startTime.
					DataRepository.getInstance().saveSignup(startTime, username, password,
							gender, mail, "cn", null, null);
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful pick for REQUEST_PICK_AVATAR is handled. The first entry of the
		// "paths" list becomes both the preview and the file uploaded after login.
		if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_AVATAR) {

			// 来自相册
			ArrayList<String> photos = (ArrayList<String>) data.getExtras().get("paths");
			if (photos != null && photos.size() > 0) {

				lifecycleHelper.displayImage(photos.get(0), avatarView, 0);
				avatarPath = photos.get(0);

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onEventMainThread(UploadAvaterPicEvent event) {
		if (event.cmdId != startTime)
			return;

		// A cached reply is treated as a success, like result 0. The returned URL is sent to the
		// profile update together with the current gender.
		if (event.isFromCache || event.result == 0) {
			avatarUrl = event.url;

			// 带着用户新设置的头像URL进行profile修改
			if (!TextUtils.isEmpty(avatarUrl)) // 如果上传失败，那么avatarUrl为null，空字符串则不上传头像
				DataRepository.getInstance().saveUpdateUserProfile(startTime, false, false, false, false, null, gender, null, null, avatarUrl, null, null);

		} else {
			// Failures go to the application's shared error handler and close the dialog, leaving
			// the user on the form.
			MyApplication.getInstance().getErrorHandler().onEventMainThread(event);

			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}

	// 用户修改性别返回
	public void onEventMainThread(UpdateUserProfileEvent event) {
		if (event.cmdId != startTime)
			return;


		// Success ends the avatar path. The GoBackAfterLogin flag this screen received is passed
		// on, defaulting to false.
		if (event.isFromCache || event.result == 0) {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			Intent intent = new Intent(RegistActivity.this, RecommendedGroupActivity.class);
			intent.putExtra("GoBackAfterLogin", getIntent().getBooleanExtra("GoBackAfterLogin", false));
			startActivity(intent);
			RegistActivity.this.finish();

		} else {
			MyApplication.getInstance().getErrorHandler().onEventMainThread(event);

			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}

	//		 用户注册返回
	public void onEventMainThread(SignupEvent event) {
		if (event.cmdId != startTime)
			return;

		// On success the new account is logged in straight away, reading the fields again. The
		// dialog stays open until the login reply.
		if (event.isFromCache || event.result == 0) {
			// Login uses the trimmed username checked by validateInput, matching the name sent at
			// signup.
			DataRepository.getInstance().saveLegacyLogin(startTime, usernameEdit.getText().toString().trim(), passwordEdit.getText().toString(),
					"cn", AppUtils.getDeviceId(this), "android", 0, null, null);


			// An extra open_register log, ending in "1", is sent only on the app's first open. A
			// register log with method "email" follows every successful signup.
			if (AppUtils.isFirstOpen(this)) {
				String appVersion = AppInfo.getVersion();
				DataRepository.getInstance().saveReportLog(startTime, "open_register",
						String.format("%s %s %s", DateUtils.formatDateWithPattern(System.currentTimeMillis(), "dd/MM/yy:hh:mm:ss"),
								appVersion, "1"));
			}

			DataRepository.getInstance().saveReportLog(startTime, "register",
					String.format("%s %s %s", DateUtils.formatDateWithPattern(System.currentTimeMillis(), "dd/MM/yy:hh:mm:ss"),
							AppInfo.getVersion(), "email"));

		} else {
			MyApplication.getInstance().getErrorHandler().onEventMainThread(event);

			// Result codes 5 and 6 also show the no-network toast after the shared handler has
			// run.
			if (event.result == 5 || event.result == 6) {
				Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			}

			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}

	//		用户登陆返回,进行更新用户头像、性别的请求
	public void onEventMainThread(LoginEvent event) {
		if (event.cmdId != startTime)
			return;

		if (event.isFromCache || event.result == 0) {
			// Without an avatar the chain ends here; otherwise the upload reply continues it.
			if (TextUtils.isEmpty(avatarPath)) {
				// 无头像可传，直接进入推荐群组
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();

				Intent intent = new Intent(RegistActivity.this, RecommendedGroupActivity.class);
				intent.putExtra("GoBackAfterLogin", getIntent().getBooleanExtra("GoBackAfterLogin", false));
				startActivity(intent);
				RegistActivity.this.finish();
			} else {
				// 如有头像需上传
				File img = new File(avatarPath);
				if (img.exists()) {
					String path = img.getAbsolutePath();
					// ImageUtils.compress is given the same path as source and target, with 1024
					// as its limit, before the upload request is queued.
					ImageUtils.compress(path, path, 1024);
					DataRepository.getInstance().saveUploadAvatar(startTime, img);
				}
			}

		} else {
			MyApplication.getInstance().getErrorHandler().onEventMainThread(event);

			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Any error from unregistering is swallowed, so onDestroy always completes.
		try {
			EventBus.getDefault().unregister(this);
		} catch (Throwable t) {
		}
	}

	/**
	 * Runs the checks in a fixed order, shows a toast for the first one that fails, and returns
	 * true only if all of them pass: the three fields are non-empty, the email matches the
	 * pattern, the username rules hold, the name is not censored, and the password has 6 to 18
	 * characters.
	 */
	private boolean validateInput(String username, String mail, String password) {
		boolean flag = false;
		if (username.equals("")) {
			Toast.makeText(context, "用户名不能为空！", Toast.LENGTH_SHORT).show();

		} else if (mail.equals("")) {
			Toast.makeText(context, "邮箱不能为空！", Toast.LENGTH_SHORT).show();

		} else if (password.equals("")) {
			Toast.makeText(context, "密码不能为空！", Toast.LENGTH_SHORT).show();

		} else if (!mail
				.matches("\\b([a-zA-Z0-9%_.+\\-]+)@([a-zA-Z0-9.\\-]+?\\.[a-zA-Z]{2,4})\\b")) {
			Toast.makeText(context, "请填写正确格式的电子邮箱!", Toast.LENGTH_SHORT).show();

		} else {

			// Each run of two or more whitespace characters collapses to one space before
			// measuring, so "ab  cd" is checked as "ab cd", length 5.
			String USERNAME = username.replaceAll("\\s{2,}", " ");

			// A name made only of CJK characters in this range needs 2 to 10 of them. A name made
			// only of ASCII letters, digits, whitespace, - and _ needs 4 to 20 characters.
			if (USERNAME.matches("^[\\u4e00-\\u9fa5]+$") && (USERNAME.length() < 2 || USERNAME.length() > 10)) {
				Toast.makeText(
						context,
						"请输入 2-10 个中文或 4-20 个英文、数字、空格、“-”、“_” 作为用户名",
						Toast.LENGTH_SHORT).show();
			} else if (USERNAME.matches("^[a-zA-Z\\d\\s\\-\\_]+$") && (USERNAME.length() < 4 || USERNAME.length() > 20)) {
				Toast.makeText(
						context,
						"请输入 2-10 个中文或 4-20 个英文、数字、空格、“-”、“_” 作为用户名",
						Toast.LENGTH_SHORT).show();
			} else {
				// All other names are checked by a weighted length: each CJK character counts 2,
				// every other character counts 1, and the total must not exceed 20.
				if (USERNAME.matches("[\\w\\u4e00-\\u9fa5\\s\\-\\_]+")) {
					int neNameLength = 0;

					// Splitting on CJK runs leaves only the other characters. For two CJK
					// characters followed by "ab", the split gives "" and "ab", so neNameLength is
					// 2, zhNameLength is (4 − 2) × 2 = 4, and the total is 6. Nine CJK characters
					// plus three letters give 18 + 3 = 21, which is rejected.
					String[] rs = USERNAME.split("[\\u4e00-\\u9fa5]+");
					if (rs != null && rs.length > 0) {
						for (String s : rs) {
							neNameLength += s.length();
						}
					}

					// 中文字符按两个字符计算长度
					int zhNameLength = (USERNAME.length() - neNameLength) * 2;

					if (zhNameLength + neNameLength > 20) {
						Toast.makeText(
								context,
								"请输入 2-10 个中文或 4-20 个英文、数字、空格、“-”、“_” 作为用户名",
								Toast.LENGTH_SHORT).show();
						return flag;
					}
				}

				// Any character outside letters, digits, CJK, whitespace, - and _ fails here,
				// after the length checks.
				if (!USERNAME.matches("^[a-zA-Z0-9\\u4e00-\\u9fa5\\s\\-\\_]+$")) {

					Toast.makeText(
							context,
							"请输入 2-10 个中文或 4-20 个英文、数字、空格、“-”、“_” 作为用户名",
							Toast.LENGTH_SHORT).show();
				} else if (MyApplication.appManager.checkUsernameCensor(USERNAME)) {
					// Shown when appManager reports the collapsed name as censored.
					Toast.makeText(context, R.string.sensitive_word_tip,
							Toast.LENGTH_SHORT).show();
				} else if (password.length() < 6 || password.length() > 18) {
					// The length counts any surrounding spaces, since the password is never
					// trimmed.
					Toast.makeText(
							context,
							"密码应为 6-18 位数字、字母符号组合",
							Toast.LENGTH_SHORT).show();
				} else {
					flag = true;
				}
			}

		}
		return flag;
	}
}
