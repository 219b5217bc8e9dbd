/*
 * Lets the user write a message board post for the target given by the intent extras, with
 * optional user mentions and at most one picture. On confirm it checks the network and the
 * content, passes everything to CreateLeaveMsgService and closes. A back press with text offers to
 * save a draft through DataRepository. Results come back as EventBus events, which count only when
 * their cmdId equals this screen's startTime. The screen registers for events in onCreate and
 * unregisters in onDestroy.
 */
package com.velbetix.ycq.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Draft;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.draft.CreateDraftEvent;
import com.velbetix.ycq.events.draft.UpdateDraftEvent;
import com.velbetix.ycq.events.upload.UploadPostPicEvent;
import com.velbetix.ycq.service.CreateLeaveMsgService;
import com.velbetix.ycq.view.NavigationBar;
import com.velbetix.ycq.view.spanned.RichEditText;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.AvatarUrls;
import unnamed.DataRepository;
import unnamed.ImageTagSpan;
import unnamed.NetworkChecker2;

/**
 * 发留言
 */
public class CreateLeaveMsgActivity extends BaseActivity {

	/**
	 * Request codes tell the three child screens apart in onActivityResult, where the picker and
	 * the preview share one branch.
	 */
	private static final int mentionRequestCode = 1;
	private static final int picRequestCode = 2;
	private static final int previewRequestCode = 3;
	private RichEditText replyEdit;
	private ImageView   imageView;
	private Draft draft;
	/**
	 * commentPicPath holds the single picture path; null or empty means no picture, and that
	 * decides whether tapping the image opens the picker or the preview.
	 */
	private String modelName,modelId,commentPicPath,name,mention;

	/**
	 * Reads the target and prefill extras, then builds the views; any of these extras may be null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_discuss);

		// The check keeps the same instance from registering twice if onCreate runs again on it.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		modelName=getIntent().getStringExtra("model_name");
		modelId=getIntent().getStringExtra("model_id");
		name=getIntent().getStringExtra("name");
		mention=getIntent().getStringExtra("mention");
		setupViews();
	}
	private void setupViews() {
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setTitle("发送留言");
		// Item 5 is the done button; item 1 is treated as back.
		navigationBar.setMenuItem(5, R.drawable.ic_done, "");
		navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
			@Override
			public void onItemClicked(int itemId) {
				switch (itemId) {
					case 1:
						onBackPressed();
						break;
					case 5:
						if (!new NetworkChecker2(CreateLeaveMsgActivity.this).isConnected(CreateLeaveMsgActivity.this)) {
							Toast.makeText(CreateLeaveMsgActivity.this, "网络好像有点问题，请检查网络后再尝试", Toast.LENGTH_SHORT).show();
							return;
						}
						// Trimmed text is both validated and sent, so surrounding whitespace never
						// counts toward the length limit.
						String content = replyEdit.getText().toString().trim();
						boolean check = checkContent(content);
						if (!check) {
							return;
						}
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
						// With or without a picture, the message is sent by the background service,
						// which reports a refusal once this screen has closed.
						Bundle bundle=new Bundle();
						bundle.putString("model_name", modelName);
						bundle.putString("model_id",modelId);
						bundle.putString("content", content);
						bundle.putString("commentPicPath", commentPicPath);
						// draft_id is added only when the screen was opened from a draft.
						if (draft!=null) {
							bundle.putString("draft_id", draft.getId());
						}
						Intent intent=new Intent(CreateLeaveMsgActivity.this,CreateLeaveMsgService.class);
						intent.putExtras(bundle);
						startService(intent);
						finish();
						break;
				}
			}
		});
		replyEdit = (RichEditText) findViewById(R.id.reply_edt);
		replyEdit.setDetectInputAt(false);
		findViewById(R.id.ivMention).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CreateLeaveMsgActivity.this, MentionUserActivity.class);
				startActivityForResult(intent, mentionRequestCode);
			}
		});
		replyEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(replyEdit, InputMethodManager.SHOW_FORCED);
		// A prefilled mention gets a trailing space and the cursor after it; for example "@ab"
		// gives text "@ab " and selection 4. A draft body set further down replaces this text.
		if (!TextUtils.isEmpty(mention)) {
			replyEdit.append(mention+" ");
			replyEdit.refreshMentions();
			replyEdit.setSelection((mention+" ").length());
		}
		imageView=(ImageView) findViewById(R.id.ivImage);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
				// With no picture yet this opens the picker without cropping; otherwise it opens a
				// one-image preview in delete mode.
				if (TextUtils.isEmpty(commentPicPath)) {
					Intent intent = new Intent(CreateLeaveMsgActivity.this, SelectPicActivity2.class);
					intent.putExtra("title", "选择图片");
					intent.putExtra("dontCrop", true);
					startActivityForResult(intent, picRequestCode);
				}
				else{
					List<String> paths = new ArrayList<>();
					paths.add(commentPicPath);
					Intent intent = new Intent(CreateLeaveMsgActivity.this, ImagePagerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("type", "big_picture_delete");
					bundle.putSerializable("paths", (Serializable) paths);
					bundle.putInt("index", 0);
					intent.putExtras(bundle);
					startActivityForResult(intent, previewRequestCode);
				}
			}
		});
		// A draft restores its body and its first image path. The path is kept even if the file is
		// gone, but a thumbnail is shown only when the file exists.
		draft = (Draft) getIntent().getSerializableExtra("draft");
		if (draft != null) {
			replyEdit.requestFocus();
			replyEdit.setText(draft.getData().getBody());
			if (draft.getData().getImage_uris() != null && draft.getData().getImage_uris().size() > 0) {
				commentPicPath = draft.getData().getImage_uris().get(0);
				if (new File(commentPicPath).exists()) {
					Bitmap thumb = AvatarUrls.loadBitmap(commentPicPath);
					imageView.setImageBitmap(thumb);
				}
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled, so a cancelled child screen leaves the text and
		// picture unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case mentionRequestCode:
				Bundle extras = data.getExtras();
				if (extras != null) {
					// Each chosen user is inserted as a mention span carrying the user id and
					// username.
					ArrayList<User> userBaseInfos = (ArrayList<User>) extras.getSerializable("userBaseInfos");
					StringBuilder sb = new StringBuilder();
					for (User userBaseInfo : userBaseInfos) {
						sb.append(userBaseInfo.getUsername() + " ");
						replyEdit.insertMention("user", userBaseInfo.getUser_id(), userBaseInfo.getUsername(), ImageTagSpan.class);
					}
				}
				break;
			case picRequestCode:
			case previewRequestCode:
				// The picker and the preview both return "paths". An empty or missing list means
				// the picture was removed, so the path is cleared and the add-picture placeholder
				// comes back; otherwise the first entry is used.
				ArrayList<String> paths = (ArrayList<String>) data.getExtras().getSerializable("paths");

				if (paths == null || paths.size() <= 0) {
					commentPicPath = null;
					imageView.setImageResource(R.drawable.ic_compose_post_addpic_2);
				} else {
					commentPicPath = paths.get(0);
					if (!TextUtils.isEmpty(commentPicPath)) {
						
						// If the file is missing, the path is still stored but the old thumbnail
						// stays.
						if (new File(commentPicPath).exists()) {
							Bitmap thumb = AvatarUrls.loadBitmap(commentPicPath);
							imageView.setImageBitmap(thumb);
						}

					} else {
						Toast.makeText(CreateLeaveMsgActivity.this, "这张图片有问题", Toast.LENGTH_SHORT).show();
					}

				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	/**
	 * Rejects text longer than 4012 characters (4013 fails) and then text flagged by the app's
	 * sensitive word check; each failure shows its own toast and returns false.
	 */
	private boolean checkContent(String content) {
		if (content.length() > 4012) {
			Toast.makeText(CreateLeaveMsgActivity.this, "留言内容字数不能超过4012字",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (MyApplication.appManager.checkPpcCensor(content)) {
			Toast.makeText(CreateLeaveMsgActivity.this, R.string.sensitive_word_tip, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// The untrimmed text is tested, so text of only spaces still brings up the save dialog; an
		// empty box closes the screen normally.
		if (!TextUtils.isEmpty(replyEdit.getText().toString())) {
			View layout = getLayoutInflater().inflate(R.layout.ui_alert, null);
			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setView(layout);
			((TextView) layout.findViewById(R.id.alert_label)).setVisibility(View.GONE);
			((TextView) layout.findViewById(R.id.alert_tip)).setText("是否保存为草稿？");
			((TextView) layout.findViewById(R.id.alert_cancel)).setText("舍弃");
			((TextView) layout.findViewById(R.id.alert_ok)).setText("保存");
			layout.findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Discard clears the text and stays on the screen; the next back press then
					// closes it, because the box is empty.
					replyEdit.setText("");
					dialog.dismiss();
				}
			});
			layout.findViewById(R.id.alert_ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					
					String subcategory = null,category = null;
					// modelName is split as "type:id". For "team:42" with modelId "7", the
					// subcategory is the team key and the stored target is "42:7". Any other part
					// count leaves both subcategory and category null.
					String[] spite=modelName.split(":");
					if (spite.length==2) {
						if ("team".equalsIgnoreCase(spite[0])) {
							subcategory = AppConstants.teamMsgboardCommentKey;
						} else if ("team_member".equalsIgnoreCase(spite[0])) {
							subcategory = AppConstants.personMsgboardCommentKey;
						} else if ("competition2".equalsIgnoreCase(spite[0])) {
							subcategory = AppConstants.competitionMsgboardCommentKey;
						} 
						
						category = spite[1];
					}

					List<String> paths = null;
					if (!TextUtils.isEmpty(commentPicPath)) {
						paths = new ArrayList<>();
						paths.add(commentPicPath);
					}

					// Without a loaded draft a new one is created, otherwise the draft is updated.
					// Completion arrives in the CreateDraftEvent or UpdateDraftEvent handler
					// below.
					if (draft == null) {
						DataRepository.getInstance().saveDraftCreate(startTime, subcategory, category + ":" + modelId, null, name, replyEdit.getText().toString(), paths, null);
					} else {
						DataRepository.getInstance().saveDraftUpdate(startTime, draft.getId(), subcategory, category + ":" + modelId, null, name, replyEdit.getText().toString(), paths, null);
					}

				}
			});
			// Touching outside cancels the dialog and keeps the screen open.
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * Events from other requests are ignored. On a match the draft list is republished and the
	 * screen closes.
	 */
	public void onEventMainThread(CreateDraftEvent ev) {

		if (ev.cmdId == startTime) {
			DataRepository.getInstance().publishDraftList(startTime);
			finish();
		}

	}

	/**
	 * Same as the create handler, for updated drafts.
	 */
	public void onEventMainThread(UpdateDraftEvent ev) {

		if (ev.cmdId == startTime) {
			DataRepository.getInstance().publishDraftList(startTime);
			finish();
		}

	}

	@Override
	public void onDestroy() {
		// Any error from unregistering is swallowed so that super.onDestroy still runs.
		try {
			EventBus.getDefault().unregister(this);
		} catch (Throwable e) {
		}
		super.onDestroy();
	}

	/**
	 * A picture upload counts as done when it came from cache or returned result 0, and only if
	 * the URL is not empty. The message is then saved with that URL, the box is cleared, any
	 * loaded draft is deleted and forgotten, and the screen closes.
	 */
	public void onEventMainThread(UploadPostPicEvent ev) {

		if (ev.cmdId == startTime) {
			if ((ev.isFromCache || ev.result == 0) && !TextUtils.isEmpty(ev.url)) {
				List<String> paths = new ArrayList<>();
				paths.add(ev.url);
				String content = replyEdit.getText().toString().trim();
				DataRepository.getInstance().saveCreateLeaveMsg(startTime, modelName, modelId, content, paths);
				replyEdit.setText("");
				if (draft != null) {
					DataRepository.getInstance().deleteDraft(startTime, draft.getId());
					draft = null;
				}
				finish();
				commentPicPath=null;
				
			}
		}
	}
}
