/*
 * Lets the user write a post that shares a match, team, player or group, then publish it or save
 * it as a draft. onCreate reads the shared item from the intent; when an existing post is being
 * edited, its share data replaces those values. initViews wires the send button, the mention and
 * group pickers, and fills the editor from the post or draft. Send validates the text, hands it to
 * PostPublishService for a new post or PostEditService for an existing one, and closes the screen.
 * Back with text offers to save a draft through DataRepository, tagged with startTime, and the
 * CreateDraftEvent or UpdateDraftEvent carrying that same id closes the screen.
 */
package com.velbetix.ycq.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Draft;
import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.draft.CreateDraftEvent;
import com.velbetix.ycq.events.draft.UpdateDraftEvent;
import com.velbetix.ycq.service.PostEditService;
import com.velbetix.ycq.service.PostPublishService;
import com.velbetix.ycq.view.NavigationBar;
import com.velbetix.ycq.view.spanned.RichEditText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.AvatarUrls;
import unnamed.DataRepository;
import unnamed.ImageTagSpan;
import unnamed.NetworkChecker2;

// 发表数据评论界面
public class CreateShareDataActivity extends BaseActivity {

	/**
	 * Request codes that tell the mention-picker and group-picker results apart in
	 * onActivityResult.
	 */
	private final static int REQUEST_MENTION_USER = 1; // 提到其他用户
	private final static int REQUEST_GROUP_CHOICE = 2; // 选择groups

	private NavigationBar navigationBar;
	private RichEditText replyEdit;// 话题内容
	/**
	 * dataType, subType and targetId together identify the shared item; all three go into the
	 * service bundle and into the draft key.
	 */
	private String dataType;
	private String subType;
	private String targetId;
	/**
	 * Non-null only when an existing post is being edited; it sends the post down the edit path on
	 * send.
	 */
	private Post post;
	private Group group;
	private RelativeLayout groupLayout;
	private ImageView groupLogo;
	private TextView groupName;
	/**
	 * Set when the screen is reopened from a saved draft; a non-empty post_id on it also selects
	 * the edit path.
	 */
	private Draft draft;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_share_data);
		// EventBus rejects registering the same subscriber twice, so the registration is checked
		// first.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		dataType = getIntent().getStringExtra("data_type");
		subType = getIntent().getStringExtra("sub_type");
		targetId = getIntent().getStringExtra("id");
		post = (Post) getIntent().getSerializableExtra("post");
		draft = (Draft) getIntent().getSerializableExtra("draft");

		// When editing a post, the values from its share data replace the intent extras, so the
		// edit keeps pointing at the item already shared.
		if (post != null && post.getShare_data() != null) {
			dataType = post.getShare_data().getModel_type();
			subType = post.getShare_data().getModel().getMatch_type();
			if ("competition".equalsIgnoreCase(dataType)) {
				targetId = post.getShare_data().getModel().getMatch_id();
			} else if ("team".equalsIgnoreCase(dataType)) {
				targetId = post.getShare_data().getModel().getTeam_id();
			} else if ("team_member".equalsIgnoreCase(dataType)) {
				targetId = post.getShare_data().getModel().getPerson_id();
			} else if ("group".equalsIgnoreCase(dataType)) {
				// A group has no match type, so subType is set to the type itself; the draft key
				// then reads, for example, "group:group:9".
				subType = dataType;
				targetId = post.getShare_data().getModel().getId();
			}
		}
		initViews();
	}

	private void initViews() {
		navigationBar = (NavigationBar) this.findViewById(R.id.navigationBar);
		// The title follows dataType; any other value leaves the layout's default title.
		if ("team".equalsIgnoreCase(dataType)) {
			navigationBar.setTitle("分享球队");
		} else if ("team_member".equalsIgnoreCase(dataType)) {
			navigationBar.setTitle("分享球员");
		} else if ("competition".equalsIgnoreCase(dataType)) {
			navigationBar.setTitle("分享比赛");
		} else if ("group".equalsIgnoreCase(dataType)) {
			navigationBar.setTitle("分享圈子");
		}
		// Item 5 is the send button; item 1, handled below, acts as back.
		navigationBar.setMenuItem(5, R.drawable.btn_send_selector_white, "");
		navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnNavigationItemClickedListener() {

			@Override
			public void onItemClicked(int itemCode) {
				switch (itemCode) {
				case 1:
					onBackPressed();
					break;
				case 5:
					// The network check comes before validation, so offline the body is never
					// checked or sent.
					NetworkChecker2 checker = new NetworkChecker2(CreateShareDataActivity.this);
					if (!checker.isAvailable(CreateShareDataActivity.this)) {
						Toast.makeText(CreateShareDataActivity.this, "网络好像有点问题，请检查网络后再尝试", Toast.LENGTH_SHORT).show();
						break;
					}
					String editBody = replyEdit.getText().toString().trim();
					if (isContentValid(editBody)) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
						// The send item is disabled before the service starts, so a second tap
						// cannot send the body again before finish() takes effect.
						navigationBar.getMenuItemLayout(5).setEnabled(false);

						// New-post path: no post is being edited, and any draft has no post_id. A
						// draft of an existing post goes to the edit branch instead.
						if (post == null && (draft == null || TextUtils.isEmpty(draft.getPost_id()))) {
							// 发布新帖子
							String body = replyEdit.getText().toString().trim();
							Bundle bundle = new Bundle();
							bundle.putString("body", body);
							bundle.putString("data_type", dataType);
							bundle.putString("sub_type", subType);
							bundle.putString("id", targetId);
							bundle.putString("type", AppConstants.sharedataPostKey);
							// draft_id is passed only when the screen came from a draft, so the
							// service learns which draft the text belongs to.
							if (null != draft) {
								bundle.putString("draft_id", draft.getId());
							}
							Intent intent = new Intent(CreateShareDataActivity.this, PostPublishService.class);
							intent.putExtras(bundle);
							startService(intent);

							// The screen closes right after starting the service; the result of
							// publishing is not awaited here.
							finish();
						} else {
							// The post id comes from the edited post first, otherwise from the
							// draft's post_id; the branch condition guarantees one of them is set.
							String postId = null;
							if (null != post) {
								postId = post.getId();
							} else if (null != draft && !TextUtils.isEmpty(draft.getPost_id())) {
								postId = draft.getPost_id();
							}
							String body = replyEdit.getText().toString().trim();
							Bundle bundle = new Bundle();
							bundle.putString("body", body);
							bundle.putString("post_id", postId);
							bundle.putString("type", AppConstants.sharedataPostKey);
							bundle.putString("data_type", dataType);
							bundle.putString("sub_type", subType);
							bundle.putString("id", targetId);
							if (null != draft) {
								bundle.putString("draft_id", draft.getId());
							}
							Intent intent = new Intent(CreateShareDataActivity.this, PostEditService.class);
							intent.putExtras(bundle);
							startService(intent);

							finish();
						}
					}
					break;
				default:
					break;
				}
			}
		});
		replyEdit = (RichEditText) findViewById(R.id.reply_edt);
		replyEdit.setDetectInputAt(false);

		groupLayout = (RelativeLayout) findViewById(R.id.rlGroup);
		groupLogo = (ImageView) findViewById(R.id.ivGroup);
		groupName = (TextView) findViewById(R.id.tvGroup);
		groupLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CreateShareDataActivity.this, GroupChoiceActivity.class);
				CreateShareDataActivity.this.startActivityForResult(intent, REQUEST_GROUP_CHOICE);
			}
		});

		findViewById(R.id.ivMention).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CreateShareDataActivity.this, MentionUserActivity.class);
				CreateShareDataActivity.this.startActivityForResult(intent, REQUEST_MENTION_USER);
			}
		});

		// 显示输入框和软键盘
		Intent intent = CreateShareDataActivity.this.getIntent();
		// The "id" extra is read again here. Unlike targetId, it is not replaced by the post's
		// share data. With a non-empty label, it preloads a mention of that type into the editor.
		String userId = intent.getStringExtra("id");
		String type = intent.getStringExtra("type");
		String label = intent.getStringExtra("label");
		if (!TextUtils.isEmpty(label)) {
			replyEdit.insertMention(type, userId, label, ImageTagSpan.class);
		}
		replyEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(replyEdit, InputMethodManager.SHOW_FORCED);
		// Stored bodies use "<br>" for line breaks, which are turned back into newlines. The draft
		// text is applied after the post text, so when both exist the draft wins.
		if (null != post) {
			replyEdit.requestFocus();
			replyEdit.setText(post.getBody().replace("<br>", "\n"));
			replyEdit.refreshMentions();
		}
		if (null != draft) {
			replyEdit.requestFocus();
			replyEdit.setText(draft.getData().getBody().replace("<br>", "\n"));
			replyEdit.refreshMentions();
		}
	}

	@Override
	public void onBackPressed() {
		// The text is not trimmed here, so whitespace alone is enough to trigger the draft prompt.
		if (TextUtils.isEmpty(replyEdit.getText().toString())) {
			super.onBackPressed();
		} else {
			View contentView = getLayoutInflater().inflate(R.layout.ui_alert, null);
			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setView(contentView);
			((TextView) contentView.findViewById(R.id.alert_label)).setVisibility(View.GONE);
			((TextView) contentView.findViewById(R.id.alert_tip)).setText("是否保存为草稿？");
			((TextView) contentView.findViewById(R.id.alert_cancel)).setText("舍弃");
			((TextView) contentView.findViewById(R.id.alert_ok)).setText("保存");
			contentView.findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					replyEdit.setText("");
					dialog.dismiss();
				}
			});
			contentView.findViewById(R.id.alert_ok).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// The post id is chosen the same way as on send, so a draft of an existing
					// post keeps its link to that post.
					String postId = null;
					if (null != post) {
						postId = post.getId();
					} else if (null != draft && !TextUtils.isEmpty(draft.getPost_id())) {
						postId = draft.getPost_id();
					}
					// Without a draft a new one is created; otherwise the loaded draft is updated
					// by id. The item key is type, subtype and id joined by colons, for example
					// "competition:football:7". startTime is the command id that the draft events
					// are matched against.
					if (null == draft) {

						DataRepository.getInstance().saveDraftCreate(startTime, AppConstants.sharedataPostKey, dataType + ":" + subType + ":" + targetId, "", "",
								replyEdit.getText().toString(), null, postId);
					} else {
						DataRepository.getInstance().saveDraftUpdate(startTime, draft.getId(), AppConstants.sharedataPostKey, dataType + ":" + subType + ":" + targetId, "", "",
								replyEdit.getText().toString(), null, postId);
					}
				}
			});
			// Touching outside the dialog cancels it and leaves the editor and the screen as they
			// are.
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}

	/**
	 * Only the event whose cmdId equals this screen's startTime is handled, so saves made by other
	 * screens are ignored. The repository entry for that id is cleared, then the screen closes.
	 */
	public void onEventMainThread(CreateDraftEvent event) {
		if (event.cmdId == startTime) {
			DataRepository.getInstance().clearEntity(startTime);
			finish();
		}
	}

	public void onEventMainThread(UpdateDraftEvent event) {
		if (event.cmdId == startTime) {
			DataRepository.getInstance().clearEntity(startTime);
			finish();
		}
	}

	@Override
	public void onDestroy() {
		// Any error from unregistering is swallowed so that super.onDestroy() still runs.
		try {
			EventBus.getDefault().unregister(this);
		} catch (Throwable e) {
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; super is called in every case.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_MENTION_USER: {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					ArrayList<User> userBaseInfos = (ArrayList<User>) bundle.getSerializable("userBaseInfos");
					StringBuilder mentionUsers = new StringBuilder();
					// Each picked user is inserted as a "user" mention using their user id and
					// username.
					for (User userBaseInfo : userBaseInfos) {
						mentionUsers.append(userBaseInfo.getUsername() + " ");
						replyEdit.insertMention("user", userBaseInfo.getUser_id(), userBaseInfo.getUsername(), ImageTagSpan.class);
					}
				}
				break;
			}
			case REQUEST_GROUP_CHOICE: {
				Bundle bundle = data.getExtras();
				if (bundle != null && bundle.getSerializable("group") != null) {
					Group group = (Group) bundle.getSerializable("group");
					// The picked group is kept in the field and shown with its name and logo. A team
					// or player picked there comes back under another key and is not taken.
					this.group = group;
					groupName.setText(group.getName());
					String url = AvatarUrls.getUrl(group.getLogo_uri());
					lifecycleHelper.loadImage(url, groupLogo, R.drawable.ic_compose_post_group);
				}
				break;
			}
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private boolean isContentValid(String content) {
		// The limit applies to the trimmed text: 4012 characters pass and 4013 fail. Text within
		// the limit must then pass the sensitive-word check to be valid.
		if (content.length() > 4012) {
			Toast.makeText(this, "评论内容字数不能超过4012字", Toast.LENGTH_SHORT).show();
		} else if (MyApplication.appManager.checkPpcCensor(content)) {
			Toast.makeText(this, R.string.sensitive_word_tip, Toast.LENGTH_SHORT).show();
		} else {
			return true;
		}
		return false;
	}
}
