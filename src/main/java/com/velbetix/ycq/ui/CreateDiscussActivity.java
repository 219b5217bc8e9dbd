/*
 * Lets the user write a comment for a match, optionally with tagged users or labels and one
 * picture, then starts CreateDiscussService with the text, picture path, match identifiers and any
 * draft id, and closes. The match id, ball type and reference id arrive as intent extras in
 * onCreate and are reused both when sending and when saving a draft. An incoming Draft fills the
 * editor with its body and first image. Draft saves and picture uploads finish asynchronously
 * through EventBus events. Each handler acts only when the event's cmdId equals this screen's
 * startTime, so the activity stays registered until onDestroy.
 */
package com.velbetix.ycq.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.velbetix.ycq.service.CreateDiscussService;
import com.velbetix.ycq.view.NavigationBar;
import com.velbetix.ycq.view.spanned.RichEditText;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.AvatarUrls;
import unnamed.DataRepository;
import unnamed.ImageTagSpan;
import unnamed.NetworkChecker2;

/**
 * Compose screen for a match comment. Comments, with or without a picture, are handed to
 * CreateDiscussService. Leaving with unsent text offers to keep it as a draft.
 */
public class CreateDiscussActivity extends BaseActivity {

    /**
     * Holds the comment text with its mention spans; sending uses its trimmed text, while the
     * back-press check and draft saving use the untrimmed text.
     */
    private RichEditText replyEdit;
    /**
     * Shows the chosen picture or the add-picture icon; tapping it either picks a new picture or
     * previews the current one.
     */
    private ImageView ivImage;

    private String matchId;
    private String ballType;
    /**
     * Local file path of the single attached picture; null or empty means no picture, which
     * switches ivImage's tap between picking and previewing.
     */
    private String picturePath;
    /**
     * Read from the intent under matchNameKey and used only as the reference value when saving a
     * draft.
     */
    private String refId;

    /**
     * Non-null only when the screen opened an existing draft; it decides between creating and
     * updating a draft and whether a draft id goes to the service.
     */
    private Draft draft;

    /**
     * Request codes routed by onActivityResult; picking and previewing share one branch because
     * both return a "paths" list.
     */
    private static final int REQUEST_MENTION_USER = 1;
    private static final int REQUEST_PICK_PICTURE = 2;
    private static final int REQUEST_PREVIEW_PICTURE = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_discuss);
        // Guarded because registering the same subscriber twice makes EventBus throw.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Ball type and match id are joined as "ballType:matchId" for drafts and uploads; for
        // example ball type "b" and match "42" give the key "b:42".
        matchId = getIntent().getStringExtra(AppConstants.matchIdKey);
        ballType = getIntent().getStringExtra("ball_type");
        refId = getIntent().getStringExtra(AppConstants.matchNameKey);

        initViews();
    }

    private void initViews() {
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("发送评论");
        // Item 5 is the send button; the click listener below treats 1 as back and 5 as send.
        navigationBar.setMenuItem(5, R.drawable.btn_send_selector_white, "");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {

            @Override
            public void onItemClicked(int item) {

                switch (item) {
                    case 1:
                        onBackPressed();
                        break;
                    case 5:

                        // Connectivity is checked first, so nothing is handed to the service while
                        // offline and the text stays in the editor.
                        if (!new NetworkChecker2(CreateDiscussActivity.this).isNetworkAvailable(CreateDiscussActivity.this)) {
                            Toast.makeText(CreateDiscussActivity.this, "网络好像有点问题，请检查网络后再尝试", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Trimmed before the length check and before sending, so surrounding
                        // spaces neither count toward the 4012 limit nor get sent.
                        final String content = replyEdit.getText().toString().trim();

                        if (!validateContent(content)) {
                            return;
                        }

                        // Hides the keyboard that initViews forced open, before the screen
                        // finishes.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);

                        // The message, with or without a picture, goes to the service, which
                        // reports a refusal once this screen has closed.
                        Bundle bundle = new Bundle();
                        bundle.putString("ball_type", ballType);
                        bundle.putString("match_id", matchId);
                        bundle.putString("content", content);
                        // picturePath may be null here, in which case the extra holds null.
                        bundle.putString("commentPicPath", picturePath);
                        // The draft id is only passed when editing a draft; the service deletes
                        // that draft once the message is sent.
                        if (null != draft) {
                            bundle.putString("draft_id", draft.getId());
                        }

                        Intent intent = new Intent(CreateDiscussActivity.this, CreateDiscussService.class);
                        intent.putExtras(bundle);
                        startService(intent);
                        // The screen closes right after starting the service without waiting for
                        // any result.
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
                Intent intent = new Intent(CreateDiscussActivity.this, MentionUserActivity.class);
                startActivityForResult(intent, REQUEST_MENTION_USER);
            }
        });

        // A label passed by the caller (id, type, display name) is inserted as a mention span at
        // start; nothing is inserted when the name is empty.
        String labelId = getIntent().getStringExtra("id");
        String labelType = getIntent().getStringExtra("type");
        String labelName = getIntent().getStringExtra("label");
        if (!TextUtils.isEmpty(labelName)) {
            replyEdit.insertMention(labelType, labelId, labelName, ImageTagSpan.class);
        }

        /* 设置弹出键盘 */
        replyEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard at once rather than waiting for a tap in the field.
        imm.showSoftInput(replyEdit, InputMethodManager.SHOW_FORCED);

        ivImage = (ImageView) findViewById(R.id.ivImage);
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);

                // With no picture the picker opens without cropping; otherwise the single picture
                // opens in a pager in delete mode, whose result returns as
                // REQUEST_PREVIEW_PICTURE.
                if (TextUtils.isEmpty(picturePath)) {
                    Intent intent = new Intent(CreateDiscussActivity.this, SelectPicActivity2.class);
                    intent.putExtra("title", "选择图片");
                    intent.putExtra("dontCrop", true);
                    CreateDiscussActivity.this.startActivityForResult(intent, REQUEST_PICK_PICTURE);
                } else {
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(picturePath);
                    Intent intent = new Intent(CreateDiscussActivity.this, ImagePagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "big_picture_delete");
                    bundle.putSerializable("paths", list);
                    bundle.putInt("index", 0);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_PREVIEW_PICTURE);
                }

            }
        });

        // A draft supplies its body and only the first of its image URIs; the path is kept even if
        // the file is gone, but the thumbnail is drawn only when the file exists.
        draft = (Draft) getIntent().getSerializableExtra("draft");
        if (draft != null) {
            replyEdit.requestFocus();
            replyEdit.setText(draft.getData().getBody());
            if (draft.getData().getImage_uris() != null
                    && draft.getData().getImage_uris().size() > 0) {

                picturePath = draft.getData().getImage_uris().get(0);
                File file = new File(picturePath);
                if (file.exists()) {
                    Bitmap bitmap = AvatarUrls.decodeBitmap(picturePath);
                    ivImage.setImageBitmap(bitmap);
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Checks the untrimmed text, so whitespace-only text still triggers the save prompt, while
        // a picture with no text does not.
        if (!TextUtils.isEmpty(replyEdit.getText().toString())) {
            LayoutInflater inflater = getLayoutInflater();
            View alertView = inflater.inflate(R.layout.ui_alert, null);
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setView(alertView);
            ((TextView) alertView.findViewById(R.id.alert_label)).setVisibility(View.GONE);
            ((TextView) alertView.findViewById(R.id.alert_tip)).setText("是否保存为草稿？");
            ((TextView) alertView.findViewById(R.id.alert_cancel)).setText("舍弃");
            ((TextView) alertView.findViewById(R.id.alert_ok)).setText("保存");
            alertView.findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Discard clears the text and closes the dialog but stays on the screen; the
                    // next back press finds empty text and exits.
                    replyEdit.setText("");
                    dialog.dismiss();
                }
            });
            alertView.findViewById(R.id.alert_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving does not finish the screen here; it closes when the matching
                    // CreateDraftEvent or UpdateDraftEvent arrives.
                    dialog.dismiss();
                    // paths stays null when no picture is attached; otherwise it is a one-element
                    // list.
                    List<String> paths = null;
                    if (!TextUtils.isEmpty(picturePath)) {
                        paths = new ArrayList<String>() ;
                        paths.add(picturePath);
                    }
                    // Without a loaded draft a new draft is created; with one, that draft's id is
                    // updated, both filed under the match discuss comment key and
                    // "ballType:matchId".
                    if (draft == null) {
                        DataRepository.getInstance().saveDraftCreate(
                                startTime,
                                AppConstants.matchDiscussCommentKey,
                                ballType + ":" + matchId,
                                null,
                                refId,
                                replyEdit.getText().toString(),
                                paths,
                                null);
                    } else {
                        DataRepository.getInstance().saveDraftUpdate(
                                startTime,
                                draft.getId(),
                                AppConstants.matchDiscussCommentKey,
                                ballType + ":" + matchId,
                                null,
                                refId,
                                replyEdit.getText().toString(),
                                paths,
                                null);
                    }
                }
            });
            // Tapping outside dismisses the dialog and leaves the user on the screen with the text
            // intact.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * startTime serves as the command id, so only the save requested by this screen matches; the
     * draft list is then republished and the screen closes.
     */
    public void onEventMainThread(CreateDraftEvent event) {
        if (event.cmdId == startTime) {
            DataRepository.getInstance().publishDraftList(startTime);
            finish();
        }
    }

    /**
     * Same as the create case, for a draft that was updated.
     */
    public void onEventMainThread(UpdateDraftEvent event) {
        if (event.cmdId == startTime) {
            DataRepository.getInstance().publishDraftList(startTime);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Any error from unregistering is swallowed so that super.onDestroy still runs.
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }
        super.onDestroy();
    }

    /**
     * Handles a picture upload result for this screen's command id; a failure or empty URL returns
     * silently and keeps the screen open.
     */
    public void onEventMainThread(UploadPostPicEvent event) {

        if (event.cmdId != startTime) {
            return;
        }

        // A cached result is accepted whatever its result code; a fresh one must report 0.
        if (!event.isFromCache && event.result != 0) {
            // 图片上传失败
            return;
        }

        if (TextUtils.isEmpty(event.url)) {
            // 图片上传失败
            return;
        }

        List<String> list = new ArrayList<String>();
        list.add(event.url);
        String content = replyEdit.getText().toString().trim();
        // Saves the comment with the uploaded URL, clears the editor, then deletes the loaded
        // draft and clears the field so it cannot be deleted twice.
        DataRepository.getInstance().saveCreateDiscuss(startTime, ballType + ":" + matchId, content, list);
        replyEdit.setText("");
        if (draft != null) {
            DataRepository.getInstance().deleteDraft(startTime, draft.getId());
            draft = null;
        }
        finish();
        // finish() only schedules the close, so this reset still runs.
        picturePath = null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Cancelled results leave the text and picture unchanged.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_MENTION_USER:
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        // Each returned user is inserted as a "user" mention span in the order
                        // received.
                        ArrayList<User> users = (ArrayList<User>) bundle.getSerializable("userBaseInfos");
                        StringBuilder sb = new StringBuilder();
                        for (User u : users) {
                            sb.append(u.getUsername() + " ");
                            replyEdit.insertMention("user", u.getUser_id(), u.getUsername(), ImageTagSpan.class);
                        }
                    }
                    break;

                case REQUEST_PICK_PICTURE:
                case REQUEST_PREVIEW_PICTURE:
                    // Both picker and preview return "paths"; a non-empty list replaces the
                    // picture, while an empty or missing list removes it and restores the
                    // add-picture icon.
                    ArrayList<String> list = (ArrayList<String>) intent.getExtras().getSerializable("paths");
                    if (list != null && list.size() > 0) {
                        picturePath = list.get(0);
                        // An empty first entry still overwrites picturePath with the empty string,
                        // which counts as no picture, and a toast reports a problem with the
                        // picture.
                        if(!TextUtils.isEmpty(picturePath)){
                            File file = new File(picturePath);
                            // A path to a missing file is kept, but no thumbnail is drawn.
                            if (file.exists()) {
                                Bitmap bitmap = AvatarUrls.decodeBitmap(picturePath);
                                ivImage.setImageBitmap(bitmap);
                            }
                        }else{
                            Toast.makeText(CreateDiscussActivity.this, "这张图片有问题", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        picturePath = null;
                        ivImage.setImageResource(R.drawable.ic_compose_post_addpic_2);
                    }
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);

    }

    /**
     * Returns false and shows a toast when the text is longer than 4012 characters or the censor
     * check flags it; for example 4013 characters fail while exactly 4012 pass.
     */
    private boolean validateContent(String content) {

        if (content.length() > 4012) {
            Toast.makeText(this, "评论内容字数不能超过4012字", Toast.LENGTH_SHORT).show();
            return false;
        }

        // A true result from checkPpcCensor rejects the text and shows the sensitive-word message.
        if (MyApplication.appManager.checkPpcCensor(content)) {
            Toast.makeText(this, R.string.sensitive_word_tip, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

}
