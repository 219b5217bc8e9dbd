/*
 * Edits a post, whether new, from a saved draft or already published, with title, rich body with
 * mentions, up to 10 pictures, and a group or competition as the place it belongs to. onCreate
 * builds the views and then loadData fills them from a "post" or "draft" intent extra. Pictures
 * gathered from the album, camera, online search and the post itself share one ordered path list.
 * The post's own image URIs are also kept in a separate set. Publishing hands everything to
 * PostEditService and closes the screen. Leaving with content offers to save a draft through
 * DataRepository, and the screen closes when the matching EventBus event arrives with a live
 * success.
 */
package com.velbetix.ycq.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.velbetix.ycq.events.group.GroupPubinfoEvent;
import com.velbetix.ycq.service.PostEditService;
import com.velbetix.ycq.view.CircleImageView;
import com.velbetix.ycq.view.NavigationBar;
import com.velbetix.ycq.view.spanned.RichEditText;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.AppConstants;
import unnamed.AvatarUrls;
import unnamed.DataRepository;
import unnamed.FileUtils;
import unnamed.ImageTagSpan;
import unnamed.InsertImageGridAdapter;
import unnamed.MentionRenderer;
import unnamed.NetworkChecker2;
import unnamed.SoftKeyboardHelper;
import unnamed.StorageUtils;

/**
 * 发帖界面
 */
public class ComposeEditActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Used both as the navigation bar item id and in the click switch, so the two must stay equal.
     */
    public static final int MENU_SEND = 5;

    public static final int REQUEST_CAMERA = 6;
    /**
     * Request codes for startActivityForResult, each matched in onActivityResult. RESULT_FINISH is
     * only ever compared as a request code there.
     */
    private static final int REQUEST_GROUP_CHOICE = 0;
    private static final int REQUEST_MENTION_USER = 1;
    private static final int REQUEST_IMAGE_PREVIEW = 2;
    private static final int RESULT_FINISH = 3;
    private static final int REQUEST_SELECT_IMAGES = 4;
    private static final int REQUEST_SEARCH_ONLINE_IMAGE = 7;
    private static final int REQUEST_MENTION_ALL = 8;

    /**
     * Every camera capture is written to this one fixed file and then compressed into a new
     * timestamped file, so the next capture can overwrite it.
     */
    private static final String CAMERA_TEMP_PATH = StorageUtils.getTempDir() + File.separator + "temp.jpg";
    private static final String IMAGE_DIR_PATH = StorageUtils.getTempDir();

    private EditText titleEdit;
    private RichEditText contentEdit;
    private ImageView titleClearButton;
    private InsertImageGridAdapter imageAdapter;
    /**
     * Ordered pictures shown in the grid and sent as "image_paths". It mixes local file paths with
     * the post's existing URIs, and every add path keeps it at 10 or fewer.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Existing image URIs of the post, in their original order. An entry is dropped when its
     * picture is removed, so only kept ones are sent as "image_uris".
     */
    private Set<String> selectedUris = new LinkedHashSet<>();
    private GridView imageGrid;

    private CircleImageView groupImage;
    private TextView groupNameView;
    private RelativeLayout groupLayout;
    private InputMethodManager inputMethodManager;
    private SoftKeyboardHelper keyboardPanel;
    private ImageView pictureButton;
    private RelativeLayout imageLayout;
    private TextView imageCountView;
    /**
     * Set false when the keyboard appears and true when it hides. The picture button reads it to
     * choose between hiding and showing the keyboard.
     */
    private boolean keyboardShown = false;
    private Handler handler = new Handler();

    private Group group;
    private String type;
    /**
     * Set only for competition drafts and posts. In the draft dialog they stand in for group name
     * and id whenever type is not the group key.
     */
    private String competitionId;
    private String competitionName;
    private Post post;
    private Draft draft;
    private NavigationBar navigationBar;

    private Uri cameraUri;

    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compose_edit_page);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The application context is used for toasts, the network check and the grid adapter.
        context = this.getApplicationContext();
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The helper watches the root layout for keyboard changes until stopWatcher is called in
        // onDestroy.
        keyboardPanel = new SoftKeyboardHelper((LinearLayout) findViewById(R.id.rootLayout), inputMethodManager);
        initViews();
        bindListeners();
        // loadData writes into the views and relies on the adapter's later setup, so it must run
        // after initViews.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any throwable from unregistering or stopping the watcher is swallowed, so a failure here
        // cannot escape onDestroy.
        try {
            EventBus.getDefault().unregister(this);
            keyboardPanel.stopWatcher();
        } catch (Throwable t) {
            // ignore
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setMenuItem(MENU_SEND, R.drawable.btn_send_selector_white, "");

        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                switch (itemId) {
                    // 返回按钮
                    case 1: {
                        onBackPressed();
                        break;
                    }
                    case MENU_SEND: {
                        publish();
                        break;
                    }
                }
            }
        });

        titleEdit = (EditText) findViewById(R.id.compose_edit_title_edt);

        contentEdit = (RichEditText) findViewById(R.id.compose_edit_content_edt);
        // Typing "@" does not start mention detection. Mentions are added only through the two
        // mention pickers.
        contentEdit.setDetectInputAt(false);

        // 标签 清除按钮
        titleClearButton = (ImageView) findViewById(R.id.compose_edit_title_clear);
        imageGrid = (GridView) findViewById(R.id.compose_insert_images);
        groupImage = (CircleImageView) findViewById(R.id.compose_choice_group_img);
        groupNameView = (TextView) findViewById(R.id.compose_choice_group_name);
        pictureButton = (ImageView) findViewById(R.id.iv_compose_picture_img);
        groupLayout = (RelativeLayout) findViewById(R.id.compose_choice_group_layout);
        imageLayout = (RelativeLayout) findViewById(R.id.compose_insert_image_layout);
        // 默认显示插图布局
        imageLayout.setVisibility(View.VISIBLE);
        imageCountView = (TextView) findViewById(R.id.tvNumImage);
    }

    /**
     * 加载数据，主要用于解析草稿和帖子的数据
     */
    private void loadData() {
        // Both extras are read. When a draft is present its branch below is taken and its type
        // replaces the post's.
        post = (Post) getIntent().getSerializableExtra("post");
        if (post != null) {
            type = post.getType();
        }
        draft = (Draft) getIntent().getSerializableExtra("draft");
        if (draft != null) {
            type = draft.getType();
            // A competition draft cannot change its place, so the group picker is disabled and the
            // name view is shifted left in place of the hidden group image.
            if (AppConstants.competitionPostKey.equals(type)) {
                navigationBar.setTitle(getResources().getString(R.string.publish_competition_post));
                groupImage.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) groupNameView.getLayoutParams()).setMargins(
                        (int) getResources().getDimension(R.dimen.xxxxlarge_margin), 0, 0, 0);
                groupLayout.setEnabled(false);
                // The draft's data id and name here are the competition's, and they are kept for
                // publishing and for saving the draft again.
                competitionId = draft.getData().getId();
                competitionName = draft.getData().getName();
                titleEdit.setText(draft.getData().getTitle());
                contentEdit.setText(draft.getData().getBody());
                contentEdit.refreshMentions();

                // 加载图片
                List<String> imageUris = draft.getData().getImage_uris();
                if (imageUris != null && imageUris.size() > 0) {
                    for (String imagePath : imageUris) {
                        // 草稿中的图片可能已被用户删除，做一下判断
                        if (new File(imagePath).exists()) {
                            imagePaths.add(imagePath);
                        }
                    }
                    imageCountView.setText(imagePaths.size() + "/10");
                }
                groupNameView.setText(competitionName);

            } else if (AppConstants.groupPostKey.equals(type)) {
                // With a stored group id the name is shown at once and the group's public info is
                // requested. GroupPubinfoEvent later fills in the logo and the group object.
                if (!TextUtils.isEmpty(draft.getData().getId())) {
                    groupNameView.setText(draft.getData().getName());
                    DataRepository.getInstance().saveGroupPubinfo(startTime, draft.getData().getId());
                } else {
                    // Without a group id, group stays null until the user picks one.
                    groupNameView.setText("选择圈子");
                    groupImage.setImageResource(R.drawable.ic_compose_post_group);
                }
                navigationBar.setTitle(getResources().getString(R.string.publish_post));
                titleEdit.setText(draft.getData().getTitle());
                contentEdit.setText(draft.getData().getBody());
                contentEdit.refreshMentions();

                // 加载图片
                List<String> imageUris = draft.getData().getImage_uris();
                if (imageUris != null && imageUris.size() > 0) {
                    for (String imagePath : imageUris) {
                        if (new File(imagePath).exists()) {
                            imagePaths.add(imagePath);
                        }
                    }
                    imageCountView.setText(imagePaths.size() + "/10");
                }
            }
        } else if (post != null) {
            if (AppConstants.competitionPostKey.equals(type)) {
                // Without an embedded competition only the id is known. competitionName then stays
                // null and the name view is set to null.
                if (post.getCompetition() != null) {
                    competitionId = post.getCompetition().getId();
                    competitionName = post.getCompetition().getName();
                } else {
                    competitionId = post.getCompetition_id();
                }
                navigationBar.setTitle("编辑点评");
                groupImage.setVisibility(View.GONE);
                groupNameView.setText(competitionName);
                ((RelativeLayout.LayoutParams) groupNameView.getLayoutParams()).setMargins(
                        (int) getResources().getDimension(R.dimen.xxxxlarge_margin), 0, 0, 0);
                groupLayout.setEnabled(false);
            } else if (AppConstants.groupPostKey.equals(type)) {

                group = post.getGroup();
                navigationBar.setTitle("编辑帖子");
                // An existing group post cannot move to another group, so the picker is disabled
                // whenever the group is known.
                if (group != null) {
                    groupNameView.setText(group.getName());
                    groupLayout.setEnabled(false);
                    String uri = AvatarUrls.buildUrl(group.getLogo_uri());
                    lifecycleHelper.loadImage(uri, groupImage, R.drawable.ic_compose_post_group);
                }
            }
            titleEdit.setText(post.getTitle());
            // Stored bodies use "<br>" for line breaks, which become newlines for editing. The
            // shown code assumes a non-null body.
            contentEdit.setText(post.getBody().replace("<br>", "\n"));
            contentEdit.refreshMentions();
        }
        // The adapter is created only after every branch, so the list filled above is what it
        // first shows.
        imageAdapter = new InsertImageGridAdapter(context, lifecycleHelper);

        // 加载图片
        List<String> originUris = post != null ? post.getImage_uris() : (draft != null ? draft.getData().getImage_uris() : null);
        if (originUris != null && !originUris.isEmpty()) {
            // At most the first 10 entries are looked at. With 12 URIs, entries 11 and 12 are
            // ignored.
            int size = originUris.size() <= 10 ? originUris.size() : 10;
            for (int i = 0; i < size; i++) {
                // A draft's own files (absolute paths) were added above, or left out when gone, so
                // only the post's pictures are taken from it here. They go ahead of those files,
                // as PostEditService fills its first slots with the "image_uris".
                if (draft != null && new File(originUris.get(i)).isAbsolute()) {
                    continue;
                }
                imagePaths.add(selectedUris.size(), originUris.get(i));
                selectedUris.add(originUris.get(i));
            }
            imageCountView.setText(imagePaths.size() + "/10");
        }
        imageAdapter.setPaths(imagePaths);
        imageGrid.setAdapter(imageAdapter);
        imageAdapter.setListener(new InsertImageGridAdapter.ImageActionListener() {
            @Override
            public void onImageClick(int position) {
                // Any position past the last picture is the add tile, which opens the
                // multi-picture chooser without a count limit.
                if (position < imagePaths.size()) {
                    Intent intent = new Intent(ComposeEditActivity.this, ImagePagerActivity.class);
                    Bundle bundles = new Bundle();
                    bundles.putString("type", "big_picture_delete");
                    // The whole list goes to the preview, which hands back what remains after
                    // deletions.
                    bundles.putSerializable("paths", imagePaths);
                    bundles.putInt("index", position);
                    intent.putExtras(bundles);
                    startActivityForResult(intent, REQUEST_IMAGE_PREVIEW);
                } else {
                    Intent intent = new Intent(ComposeEditActivity.this, SelectMultiPicActivity.class);
                    startActivityForResult(intent, REQUEST_SELECT_IMAGES);
                }
            }

            @Override
            public void onImageLongClick(int position) {
                // 删除某个图片
                if (position < imagePaths.size()) {
                    // Removing by position also removes the entry from selectedUris, so a deleted
                    // original picture is no longer sent as an existing URI.
                    String removedPath = imagePaths.remove(position);
                    selectedUris.remove(removedPath);
                    imageAdapter.notifyDataSetChanged();
                    imageCountView.setText(imagePaths.size() + "/10");
                }
            }
        });
    }

    /**
     * 绑定点击事件监听器
     */
    private void bindListeners() {
        groupLayout.setOnClickListener(this);
        titleClearButton.setOnClickListener(this);
        keyboardPanel.setKeyboardListener(new SoftKeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                keyboardShown = false;
                // Visibility and icon changes are posted 10 ms later rather than applied inside
                // the keyboard callback.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imageLayout.setVisibility(View.VISIBLE);
                        // 显示键盘图标
                        pictureButton.setImageResource(R.drawable.ic_compose_post_keyboard);
                    }
                }, 10);
            }

            @Override
            public void onKeyboardHidden() {
                keyboardShown = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imageLayout.setVisibility(View.GONE);
                        // 显示图片图标
                        pictureButton.setImageResource(R.drawable.ic_compose_post_addpic_2);
                    }
                }, 10);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 选择圈子
            case R.id.compose_choice_group_layout: {
                keyboardPanel.hideKeyboard();
                Intent mIntent = new Intent(ComposeEditActivity.this, GroupChoiceActivity.class);
                startActivityForResult(mIntent, REQUEST_GROUP_CHOICE);
                break;
            }
            // 删除按钮
            case R.id.compose_edit_title_clear: {
                titleEdit.setText("");
                break;
            }
            // 显示图片面板
            case R.id.compose_picture_img: {
                // When the flag is true the keyboard is hidden. Otherwise it is shown and the body
                // gets focus.
                if (keyboardShown) {
                    keyboardPanel.hideKeyboard();
                } else {
                    keyboardPanel.showKeyboard();
                    contentEdit.requestFocus();
                }
                break;
            }
            //提到他（邀请他）
            case R.id.compose_mention_img: {
                keyboardPanel.hideKeyboard();
                Intent mIntent = new Intent(ComposeEditActivity.this, MentionUserActivity.class);
                startActivityForResult(mIntent, REQUEST_MENTION_USER);
                break;
            }
            //提到他（邀请他）
            case R.id.ivMentionAll: {
                keyboardPanel.hideKeyboard();
                Intent mIntent = new Intent(ComposeEditActivity.this, MentionActivity.class);
                startActivityForResult(mIntent, REQUEST_MENTION_ALL);
                break;
            }
            //在线搜索图片
            case R.id.llSearchOnlineImage: {
                // Each picture source is offered only below 10 pictures. At 10 a toast explains
                // the limit.
                if (imagePaths.size() < 10) {
                    Intent searchIntent = new Intent(this, SearchOnlineImageActivity.class);
                    startActivityForResult(searchIntent, REQUEST_SEARCH_ONLINE_IMAGE);
                } else {
                    Toast.makeText(this, R.string.insert_image_max_count_tip, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            //拍照添加图片
            case R.id.llCamera: {
                if (imagePaths.size() < 10) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera is asked to write its full image to the fixed temp file instead
                    // of returning it in the result.
                    cameraUri = Uri.fromFile(new File(CAMERA_TEMP_PATH));
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    startActivityForResult(cameraIntent, REQUEST_CAMERA);
                } else {
                    Toast.makeText(this, R.string.insert_image_max_count_tip, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            //插入相册
            case R.id.llAlbum: {
                if (imagePaths.size() < 10) {
                    Intent albumIntent = new Intent(this, SelectMultiPicActivity.class);
                    // The album only allows the remaining room. For example, 7 pictures leave a
                    // MaxCount of 3.
                    albumIntent.putExtra("MaxCount", 10 - imagePaths.size());
                    albumIntent.putExtra("AlbumOnly", true);
                    startActivityForResult(albumIntent, REQUEST_SELECT_IMAGES);
                } else {
                    Toast.makeText(this, R.string.insert_image_max_count_tip, Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK and CANCELED are ignored apart from the super call at the end.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case RESULT_FINISH:
                    finish();
                    break;
                case REQUEST_SELECT_IMAGES:
                    // 选择的图片返回
                    Bundle bundleFour = data.getExtras();
                    ArrayList<String> paths = (ArrayList<String>) bundleFour
                            .get("paths"); // 返回的图片路径
                    // The loop stops once 10 are reached. With 8 present and 5 returned, only the
                    // first 2 are added.
                    if (paths != null && paths.size() > 0 && imagePaths.size() < 10) {
                        for (int i = 0; i < paths.size(); i++) {
                            if (imagePaths.size() < 10) {
                                imagePaths.add(paths.get(i));
                            } else {
                                break;
                            }
                        }
                        imageCountView.setText(imagePaths.size() + "/10");
                    }
                    imageAdapter.notifyDataSetChanged();
                    break;
                // Handles a single image returned by content URI. The stream is opened and the URI
                // resolved to a file path.
                case 5:
                    // 返回单张图片的 Uri
                    cameraUri = data.getData();
                    try {
                        String targetPath = IMAGE_DIR_PATH + File.separator + System.currentTimeMillis() + ".png";
                        InputStream inputStream = getContentResolver().openInputStream(cameraUri);
                        String tempPath = AvatarUrls.getPathFromUri(this, cameraUri);
                        // If the stream has data and the URI reports a non-zero size, a compressed
                        // copy is written and used. Otherwise the resolved path itself is added.
                        if (!FileUtils.isStreamEmpty(inputStream) && AvatarUrls.getUriSize(this, cameraUri) != 0) {
                            AvatarUrls.compressImage(tempPath, targetPath, 3072);
                            tempPath = targetPath;
                        }
                        // This result is dropped silently once 10 pictures are present.
                        if (imagePaths.size() < 10) {
                            imagePaths.add(tempPath);
                            imageAdapter.notifyDataSetChanged();
                            imageCountView.setText(imagePaths.size() + "/10");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_CAMERA:
                    try {
                        // A new timestamped name keeps each capture separate from the reused temp
                        // file.
                        String targetPath = IMAGE_DIR_PATH + File.separator + System.currentTimeMillis() + ".png";
                        try {
                            // A failed compression is only logged, and the target path is still
                            // added even though nothing may have been written there.
                            AvatarUrls.compressImage(CAMERA_TEMP_PATH, targetPath, 3072);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // No count check here, because the camera is only launched while fewer
                        // than 10 pictures are present.
                        imagePaths.add(targetPath);
                        imageAdapter.notifyDataSetChanged();
                        imageCountView.setText(imagePaths.size() + "/10");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_IMAGE_PREVIEW:
                    Bundle bundleFive = data.getExtras();
                    if (bundleFive != null) {
                        // The preview screen returns the full remaining list, which replaces the
                        // current one, and an existing image deleted there leaves selectedUris too.
                        imagePaths = (ArrayList<String>) (bundleFive.getSerializable("paths"));
                        selectedUris.retainAll(imagePaths);
                        imageAdapter.setPaths(imagePaths);
                        imageAdapter.notifyDataSetChanged();
                        imageCountView.setText(imagePaths.size() + "/10");
                    }
                    break;
                // Only a group is taken from the chooser. A team or player picked there comes back
                // under another key and leaves the shown place as it was.
                case REQUEST_GROUP_CHOICE: {
                    Bundle extras = data.getExtras();
                    // A group is taken only when the "group" extra is present. It is then shown
                    // with its logo and the name is recoloured as chosen.
                    if (extras != null && extras.getSerializable("group") != null) {
                        Group group = (Group) extras
                                .getSerializable("group");
                        ComposeEditActivity.this.group = group;
                        groupNameView.setText(group.getName());
                        String uri = AvatarUrls.buildUrl(group.getLogo_uri());
                        lifecycleHelper.loadImage(uri, groupImage, R.drawable.ic_compose_post_group, true);
                        groupNameView.setTextColor(getResources().getColor(R.color.purple));
                    }

                    break;
                }
                case REQUEST_MENTION_USER: {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // Each returned user is inserted into the body as a mention of type "user"
                        // with that user's id and name.
                        ArrayList<User> userList = (ArrayList<User>) (extras.getSerializable("userBaseInfos"));
                        for (User it : userList) {
                            contentEdit.insertMention("user", it.getUser_id(), it.getUsername(), ImageTagSpan.class);
                        }
                    }
                    break;
                }
                case REQUEST_MENTION_ALL:
                    // The returned mention string is split by MentionRenderer into type, argument
                    // and label before insertion.
                    String mention = data.getStringExtra("mention");
                    String type = MentionRenderer.parseType(mention);
                    String argument = MentionRenderer.parseArgument(mention);
                    String label = MentionRenderer.parseLabel(mention);
                    contentEdit.insertMention(type, argument, label, ImageTagSpan.class);
                    break;
                case REQUEST_SEARCH_ONLINE_IMAGE:
                    ArrayList<String> onlineUrls = (ArrayList<String>) data.getExtras().getSerializable("paths");
                    if (onlineUrls != null && onlineUrls.size() > 0 && imagePaths.size() < 10) {
                        // Adds the returned pictures until the grid holds 10 and drops the rest.
                        imagePaths.addAll(onlineUrls.subList(0, Math.min(onlineUrls.size(), 10 - imagePaths.size())));
                        imageAdapter.notifyDataSetChanged();
                        imageCountView.setText(imagePaths.size() + "/10");
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_IMAGE_PREVIEW:
                    // A cancelled preview hands nothing back, so the image list stays as it was.
                    imageAdapter.setPaths(imagePaths);
                    imageAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
        // The base activity sees every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 重写退出事件，提示保存草稿
     */
    @Override
    public void onBackPressed() {
        // Only an empty title, empty trimmed body and no pictures all together leave at once.
        // Anything else asks about saving a draft.
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content) && imagePaths.isEmpty()) {
            super.onBackPressed();
        } else {
            showSaveDraftDialog();
        }
    }

    private void showSaveDraftDialog() {
        View alertView = getLayoutInflater().inflate(R.layout.ui_alert, null);
        final AlertDialog confirmDialog = new AlertDialog.Builder(this).create();
        confirmDialog.setView(alertView);

        ((TextView) alertView.findViewById(R.id.alert_label)).setVisibility(View.GONE);
        ((TextView) alertView.findViewById(R.id.alert_tip)).setText("是否保存为草稿？");
        ((TextView) alertView.findViewById(R.id.alert_cancel)).setText("舍弃");
        ((TextView) alertView.findViewById(R.id.alert_ok)).setText("保存");
        alertView.findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discarding closes the screen without saving anything.
                confirmDialog.dismiss();
                finish();
            }
        });
        alertView.findViewById(R.id.alert_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                String title = titleEdit.getText().toString().trim();
                // Unlike the title, the body is saved untrimmed.
                String content = contentEdit.getText().toString();
                String name = null;
                String id = null;
                // Group posts store the chosen group's name and id, which stay null without a
                // group. Every other type stores the competition fields.
                if (AppConstants.groupPostKey.equals(type)) {
                    if (group != null) {
                        name = group.getName();
                        id = group.getId();
                    }
                } else {
                    name = competitionName;
                    id = competitionId;
                }
                // A published post's id is kept with the draft so a later publish edits that post.
                String postId = null;
                if (post != null) {
                    postId = post.getId();
                } else if (draft != null) {
                    postId = draft.getPost_id();
                }
                // A new draft is created only when none was loaded, otherwise the loaded one is
                // updated. The screen closes later in the matching event handler.
                if (draft == null) {
                    DataRepository.getInstance().saveDraftCreate(startTime, type, id, name, title, content,
                            imagePaths, postId);
                } else {
                    DataRepository.getInstance().saveDraftUpdate(startTime, draft.getId(), type, id, name, title, content,
                            imagePaths, postId);
                }
            }
        });
        confirmDialog.setCanceledOnTouchOutside(true);
        confirmDialog.show();
    }

    /**
     * 创建为草稿
     */
    public void onEventMainThread(CreateDraftEvent event) {
        // Only events carrying this screen's startTime count. A cached result passes the check but
        // does nothing, and only a live result of 0 closes the screen.
        if (event.cmdId == startTime) {
            if (event.isFromCache || event.result == 0) {
                if (!event.isFromCache) {
                    finish();
                }
            }
        }
    }

    /**
     * 更新草稿
     */
    public void onEventMainThread(UpdateDraftEvent event) {
        if (event.cmdId == startTime) {
            if (event.isFromCache || event.result == 0) {
                if (!event.isFromCache) {
                    // After a successful update the draft list is requested again before closing.
                    DataRepository.getInstance().publishDraftList(startTime);
                    finish();
                }
            }
        }
    }

    /**
     * 获取圈子的公共信息，主要用于获取logo地址 或圈子名称
     */
    public void onEventMainThread(GroupPubinfoEvent event) {
        if (event.cmdId == startTime) {
            // A live result of 0 or a cached one both update the group and its logo, provided the
            // event carries a group.
            if (event.isFromCache || event.result == 0) {
                if (event.group != null) {
                    group = event.group;
                    String uri = AvatarUrls.buildUrl(group.getLogo_uri());
                    lifecycleHelper.loadImage(uri, groupImage, R.drawable.ic_compose_post_group);
                    groupNameView.setText(group.getName());
                }
            }
        }
    }

    /**
     * 发布帖子
     */
    private void publish() {
        // Without a network only a toast is shown and nothing is sent.
        if (!new NetworkChecker2(context).isNetworkAvailable(context)) {
            Toast.makeText(context, "网络好像有点问题，请检查网络后再尝试", Toast.LENGTH_SHORT).show();
        } else {
            String title = titleEdit.getText().toString().trim();
            String content = contentEdit.getText().toString().trim();
            if (validateInput(title, content)) {
                // postId is null for a brand-new post and comes from the post or the draft
                // otherwise.
                String postId = null;
                if (post != null) {
                    postId = post.getId();
                } else if (draft != null) {
                    postId = draft.getPost_id();
                }
                Bundle args = new Bundle();
                args.putString("title", title);
                args.putString("body", content);
                args.putString("post_id", postId);
                args.putString("type", type);
                // All pictures go as "image_paths", including the entries also listed in
                // "image_uris".
                args.putSerializable("image_paths", imagePaths);

                // 添加原有图片的 URI
                if (!selectedUris.isEmpty()) {
                    // The set is copied into an ArrayList so it can be put into the bundle as a
                    // Serializable.
                    ArrayList<String> uris = new ArrayList<>();
                    for (String uri : selectedUris) {
                        uris.add(uri);
                    }
                    args.putSerializable("image_uris", uris);
                }
                if (draft != null) {
                    // Passing the draft id ties this publish to the draft it came from.
                    args.putString("draft_id", draft.getId());
                }
                Intent intent = new Intent(this, PostEditService.class);
                intent.putExtras(args);
                // Publishing continues in the service, so the screen closes right after starting
                // it, without waiting for a result.
                startService(intent);
                finish();
            }
        }
    }

    /**
     * 校验输入
     */
    private boolean validateInput(String title, String desc) {
        boolean isValid = false;
        // An empty body is allowed when at least one picture is present. Next come a 30-character
        // title limit, a 20000-character body limit, and the censor check on the title and then
        // the body, stopping at the first failure.
        if (imagePaths.size() == 0 && TextUtils.isEmpty(desc)) {
            Toast.makeText(context, "内容不能为空！", Toast.LENGTH_SHORT).show();
        } else if (title.length() > 30) {
            Toast.makeText(context, "标题不能超过30个字", Toast.LENGTH_SHORT).show();
        } else if (desc.length() > 20000) {
            Toast.makeText(context, "内容不能超过2万字", Toast.LENGTH_SHORT).show();
        } else if (MyApplication.appManager.checkPpcCensor(title)) {
            Toast.makeText(context, R.string.sensitive_word_tip, Toast.LENGTH_SHORT).show();
        } else if (MyApplication.appManager.checkPpcCensor(desc)) {
            Toast.makeText(context, R.string.sensitive_word_tip, Toast.LENGTH_SHORT).show();
        } else {
            isValid = true;
        }
        return isValid;
    }
}
