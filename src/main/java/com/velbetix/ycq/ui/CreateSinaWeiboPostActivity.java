/*
 * Lets the user edit text and post it as a status to Sina Weibo with an access token passed in by
 * the caller. initViews pre-fills the editor from the "data" extra and wires the send button. Send
 * checks the network, validates the text and calls publishToWeibo, whose callback ends the screen,
 * with an OK result on success.
 */
package com.velbetix.ycq.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.view.NavigationBar;
import com.velbetix.ycq.view.spanned.RichEditText;

import unnamed.NetworkChecker2;

public class CreateSinaWeiboPostActivity extends BaseActivity {

	private RichEditText replyEdit;// 话题内容
	/**
	 * The token comes from the "access_token" extra and is sent unchanged with the request.
	 */
	private String accessToken;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_sinaweibo);
		initViews();
	}

	private void initViews() {
		NavigationBar navigationBar = (NavigationBar) this.findViewById(R.id.navigationBar);
		navigationBar.setTitle("分享到新浪微博");
		navigationBar.setMenuItem(5, R.drawable.btn_send_selector_white, "");
		navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnNavigationItemClickedListener() {

			@Override
			public void onItemClicked(int itemCode) {
				switch (itemCode) {
				case 1:
					onBackPressed();
					break;
				case 5:
					NetworkChecker2 checker = new NetworkChecker2(CreateSinaWeiboPostActivity.this);
					if (!checker.isAvailable(CreateSinaWeiboPostActivity.this)) {
						Toast.makeText(CreateSinaWeiboPostActivity.this, "网络好像有点问题，请检查网络后再尝试", Toast.LENGTH_SHORT).show();
						break;
					}
					// The trimmed text is what gets validated, and publishToWeibo trims it again
					// before sending.
					String editBody = replyEdit.getText().toString().trim();
					if (isContentValid(editBody)) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
						publishToWeibo();
					}
					break;
				default:
					break;
				}
			}
		});
		replyEdit = (RichEditText) findViewById(R.id.reply_edt);
		replyEdit.setDetectInputAt(false);
		Intent intent = CreateSinaWeiboPostActivity.this.getIntent();
		accessToken = intent.getStringExtra("access_token");
		String data = intent.getStringExtra("data");
		// The editor starts with the caller's "data" text, which the user can change before
		// sending.
		replyEdit.setText(data);
		replyEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(replyEdit, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Sends an asynchronous POST to Weibo's statuses/update endpoint with the trimmed editor text
	 * as the status. Both callbacks finish the screen.
	 */
	private void publishToWeibo() {
		WeiboParameters params = new WeiboParameters();
		params.put("access_token", accessToken);
		params.put("status", replyEdit.getText().toString().trim());
		params.put("visible", "0");
		params.put("list_id", "");
		params.put("annotations", "");
		AsyncWeiboRunner.requestAsync("https://api.weibo.com/2/statuses/update.json", params, "POST", new RequestListener() {

			@Override
			public void onComplete(String response) {
				Intent intent = new Intent();
				intent.putExtra("result", "success");
				setResult(Activity.RESULT_OK, intent);
				finish();
			}

			@Override
			public void onWeiboException(WeiboException error) {
				// On a Weibo error the screen says so and closes without setting a result, so the
				// caller sees the default result.
				Toast.makeText(CreateSinaWeiboPostActivity.this, "分享失败，请稍后再试", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}

	/**
	 * Rejects empty text (after trimming by the caller) and text that fails the sensitive-word
	 * check, showing a toast for each.
	 */
	private boolean isContentValid(String content) {
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
		} else if (MyApplication.appManager.checkPpcCensor(content)) {
			Toast.makeText(this, R.string.sensitive_word_tip, Toast.LENGTH_SHORT).show();
		} else {
			return true;
		}
		return false;
	}
}
