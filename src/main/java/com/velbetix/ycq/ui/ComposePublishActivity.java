/*
 * Drives the screen for writing and publishing a post, aimed either at a competition or at a
 * group, team or player target. onCreate wires views, listeners and data in that order, then fills
 * the form from a saved Draft or from Intent extras. Images, mentions and a new target come back
 * through onActivityResult from picker, camera, preview and search screens and build up the
 * imagePaths list and the rich content. Publishing validates the input and hands everything in a
 * Bundle to PostPublishService before closing. Backing out with content offers to save a draft.
 * DataRepository requests are tagged with startTime, and the EventBus handlers act only on events
 * carrying that id.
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
import android.util.Log;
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
import com.velbetix.ycq.entities.base.Player;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.events.draft.CreateDraftEvent;
import com.velbetix.ycq.events.draft.UpdateDraftEvent;
import com.velbetix.ycq.events.group.GroupPubinfoEvent;
import com.velbetix.ycq.service.PostPublishService;
import com.velbetix.ycq.view.CircleImageView;
import com.velbetix.ycq.view.NavigationBar;
import com.velbetix.ycq.view.spanned.RichEditText;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.AvatarUrls;
import unnamed.DataRepository;
import unnamed.AppConstants;
import unnamed.StorageUtils;
import unnamed.DeviceIdentity;
import unnamed.FileUtils;
import unnamed.AvatarUrlBuilder;
import unnamed.MentionRenderer;
import unnamed.SoftKeyboardHelper;
import unnamed.DateUtils;
import unnamed.ImageTagSpan;
import unnamed.NetworkChecker2;
import unnamed.InsertImageGridAdapter;

/***
 *  发贴界面
 *
 *
 */
public class ComposePublishActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ComposePublishActivity";

    /**
     * Application context, used for system services, the image adapter and toasts so they do not
     * hold this Activity.
     */
    private Context context;
    private EditText titleEdit;
    private RichEditText contentEdit;
    private ImageView titleClearButton;
    private CircleImageView groupAvatar;
    private TextView groupNameView;
    private RelativeLayout groupChoiceLayout,insertImageLayout;
    /**
     * Post target. Once a new target is picked in onActivityResult, at most one of group, team and
     * player is non-null; publish checks them in that order.
     */
    private Group group;
    private Team team;
    private Player player;
    /**
     * type is the post kind key from the Intent or the Draft, and it picks the competition or
     * group branch in initData, publish and the draft dialog. competitionId and competitionName
     * are only filled for competition posts.
     */
    private String type, competitionId, competitionName;
    /**
     * Non-null only when an existing draft is being edited. It decides between a draft update and
     * a draft create, and it adds draft_id to the publish Bundle.
     */
    private Draft draft;
    private InputMethodManager inputMethodManager;
    private SoftKeyboardHelper keyboardHelper;

    /**
     * Request codes for startActivityForResult, matched in onActivityResult.
     */
    private static final int REQUEST_GROUP_CHOICE = 0;
    private static final int REQUEST_MENTION_USER = 1;
    private static final int REQUEST_PREVIEW_IMAGES = 2;
    /**
     * Handled as a request code: any RESULT_OK result carrying it closes this screen.
     */
    private static final int RESULT_FINISH = 3;
    private static final int REQUEST_SELECT_PICTURES = 4;
    private static final int REQUEST_SEARCH_ONLINE_IMAGE = 7;
    private static final int REQUEST_MENTION = 8;
    public static final int REQUEST_CAMERA = 6;
    /**
     * Menu id of the send button in the navigation bar; the bar's listener maps it to publish().
     */
    public static final int MENU_SEND = 5;
    /**
     * Fixed file that the camera app writes into. Every capture overwrites it, and the
     * REQUEST_CAMERA result compresses it into a uniquely named file.
     */
    private static final String CAMERA_TEMP_PATH = StorageUtils.getTempDir()
            + File.separator + "temp.jpg";
    /**
     * Holds the camera output Uri when a capture starts, and the picked image's Uri in result case
     * 5.
     */
    private Uri cameraImageUri;
    private NavigationBar navigationBar;
    /**
     * Directory where the compressed camera and picked images are written, one timestamped .png
     * each.
     */
    private final static String IMAGE_DIR = StorageUtils.getTempDir();
    private GridView imageGrid;
    private ImageView pictureToggleIcon;
    private TextView imageCountView;
    /**
     * Ordered local paths of the attached images. Most insert paths stop adding once it holds 10,
     * and the count label shows its size against MAX_IMAGE_COUNT.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private InsertImageGridAdapter imageAdapter;
    /**
     * Main-thread handler, used to post the delayed keyboard-panel visibility changes.
     */
    private Handler handler = new Handler();

    /**
     * The order matters: initData writes into views found by initViews, and initListeners needs
     * keyboardHelper and the views, so both must already exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compose_edit_page);

        context = getApplicationContext();

        // Checking first avoids registering twice. The onEventMainThread methods below only
        // receive events once registered.
        if(!(EventBus.getDefault().isRegistered(this))){
            EventBus.getDefault().register(this);
        }

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Watches rootLayout for the soft keyboard appearing and disappearing and offers show/hide
        // calls; stopped again in onDestroy.
        keyboardHelper = new SoftKeyboardHelper((LinearLayout)this.findViewById(R.id.rootLayout),inputMethodManager);
        initViews();
        initListeners();
        initData();
        // Logs the opening of this screen with startTime as its command id. The timestamp pattern
        // uses hh, a 12-hour clock, so 3 PM and 3 AM print the same hour.
        DataRepository.getInstance().saveReportLog(startTime, "event", String.format("%s %s %s",
                DateUtils.formatDateWithPattern(System.currentTimeMillis(), "dd/MM/yy:hh:mm:ss"),
                DeviceIdentity.getDeviceUuid(),
                "publish"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and stopping the watcher sit inside a catch-all, so any error during
        // teardown is dropped and never reaches onDestroy's caller.
        try {
            EventBus.getDefault().unregister(this);
            keyboardHelper.stopWatcher();
        } catch (Throwable e) {
        }
    }

    private void initViews() {
        navigationBar = (NavigationBar)findViewById(R.id.navigationBar);
        navigationBar.setMenuItem(MENU_SEND, R.drawable.btn_send_selector_white, "");
        // Menu id 1 goes through onBackPressed, so the save-draft prompt still applies. MENU_SEND
        // starts publish(), and other ids are ignored.
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int menuId) {
                switch (menuId) {
                   case 1: {
                       onBackPressed();
                   }
                   break;
                   case MENU_SEND: {
                       publish();
                   }
                   break;
                }
            }
        });

        titleEdit = (EditText)findViewById(R.id.compose_edit_title_edt);
        contentEdit = (RichEditText)findViewById(R.id.compose_edit_content_edt);
        // Passes false to RichEditText's setDetectInputAt. Mentions in this screen are added from
        // the picker results in onActivityResult.
        contentEdit.setDetectInputAt(false);
        titleClearButton = (ImageView)findViewById(R.id.compose_edit_title_clear);
        imageGrid = (GridView)findViewById(R.id.compose_insert_images);
        groupAvatar = (CircleImageView)findViewById(R.id.compose_choice_group_img);
        groupNameView = (TextView)findViewById(R.id.compose_choice_group_name);
        groupChoiceLayout = (RelativeLayout)findViewById(R.id.compose_choice_group_layout);
        insertImageLayout = (RelativeLayout)findViewById(R.id.compose_insert_image_layout);
        pictureToggleIcon = (ImageView)findViewById(R.id.iv_compose_picture_img);
        imageCountView = (TextView)findViewById(R.id.tvNumImage);
    }

    /**
     * 获取用户请求的数据
     */
    private void initData() {
        // A draft's own type overrides the Intent's "type" extra. Without a draft, the extra alone
        // picks the branch, and if it matches neither key no target is set up.
        type = getIntent().getStringExtra("type");
        draft = (Draft)getIntent().getSerializableExtra("draft");
        if (draft != null) {
            type = draft.getType();
            // For competition posts the target is fixed: the avatar is hidden, the name is shifted
            // right by a margin to take its place, and the chooser row is disabled.
            if (AppConstants.competitionPostKey.equals(type)) {
                navigationBar.setTitle(getResources().getString(R.string.publish_competition_post));
                groupAvatar.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams)groupNameView.getLayoutParams()).setMargins((int)getResources().getDimension(R.dimen.xxxxlarge_margin), 0, 0, 0);
                groupChoiceLayout.setEnabled(false);
                competitionId = draft.getData().getId();
                competitionName = draft.getData().getName();
                titleEdit.setText(draft.getData().getTitle());
                contentEdit.setText(draft.getData().getBody());
                contentEdit.refreshMentions();
                // Only draft images whose file still exists are restored. For example, a draft
                // with 3 paths where one file was deleted comes back as 2 images, shown as "2/"
                // followed by MAX_IMAGE_COUNT.
                if(draft.getData().getImage_uris()!=null && draft.getData().getImage_uris().size()>0){
                    for(String imageUri:draft.getData().getImage_uris()){
                        if(new File(imageUri).exists()){
                            imagePaths.add(imageUri);
                        }
                    }
                    imageCountView.setText(imagePaths.size()+"/"+imageAdapter.MAX_IMAGE_COUNT);
                }
                groupNameView.setText(competitionName);
            } else if (AppConstants.groupPostKey.equals(type)) {
                // A group draft with a saved id shows the stored name and asks DataRepository for
                // the group's info. The GroupPubinfoEvent handler then fills the group field and
                // avatar. Without an id, the row shows the "选择圈子" (choose group) prompt and stays
                // clickable.
                if (!TextUtils.isEmpty(draft.getData().getId())) {
                    groupNameView.setText(draft.getData().getName());
                    DataRepository.getInstance().saveGroupPubinfo(startTime, draft.getData().getId());
                } else {
                    groupNameView.setText("选择圈子");
                    groupAvatar.setImageResource(R.drawable.ic_compose_post_group);
                }
                navigationBar.setTitle(getResources().getString(R.string.publish_post));
                titleEdit.setText(draft.getData().getTitle());
                contentEdit.setText(draft.getData().getBody());
                contentEdit.refreshMentions();
                if(draft.getData().getImage_uris()!=null && draft.getData().getImage_uris().size()>0){

                    for(String imageUri:draft.getData().getImage_uris()){
                        if(new File(imageUri).exists()){
                            imagePaths.add(imageUri);
                        }
                    }
                    imageCountView.setText(imagePaths.size()+"/"+imageAdapter.MAX_IMAGE_COUNT);
                }
            }
        } else {
            if (AppConstants.competitionPostKey.equals(type)) {
                competitionId = getIntent().getStringExtra(AppConstants.matchIdKey);
                competitionName = getIntent().getStringExtra(AppConstants.matchTeamsKey);
                navigationBar.setTitle(getResources().getString(R.string.publish_competition_post));
                groupAvatar.setVisibility(View.GONE);
                groupNameView.setText(competitionName);
                ((RelativeLayout.LayoutParams)groupNameView.getLayoutParams()).setMargins((int)getResources().getDimension(R.dimen.xxxxlarge_margin), 0, 0, 0);
                groupChoiceLayout.setEnabled(false);
            } else if (AppConstants.groupPostKey.equals(type)) {
                // These fields are still null on the first pass, so the extras are read. Among
                // group, team and player, the first non-null one fills the target row and locks
                // the chooser.
                if(group == null){
                    group = (Group) getIntent().getSerializableExtra("group");
                }
                if(team == null){
                    team = (Team)getIntent().getSerializableExtra(AppConstants.teamKey);
                }
                if(player == null){
                    player = (Player) getIntent().getSerializableExtra("player");
                }
                navigationBar.setTitle(getResources().getString(R.string.publish_post));
                if(group != null) {
                    groupNameView.setText(group.getName());
                    groupChoiceLayout.setEnabled(false);
                    String url = AvatarUrlBuilder.buildAvatarUrl(group.getLogo_uri());
                    lifecycleHelper.displayImage(url, groupAvatar, R.drawable.ic_compose_post_group);
                }else if(team != null){
                    groupNameView.setText(team.getClub_name());
                    groupChoiceLayout.setEnabled(false);
                    String url = AvatarUrls.teamLogoUrl(team.getTeam_id(),team.getRealMatchType());
                    lifecycleHelper.displayImage(url, groupAvatar, R.drawable.ic_compose_post_group);
                }else if(player != null){
                    groupNameView.setText(player.getName());
                    groupChoiceLayout.setEnabled(false);
                    String url = AvatarUrls.playerAvatarUrl(player.getPerson_id(),player.getMatch_type());
                    lifecycleHelper.displayImage(url, groupAvatar, R.drawable.ic_compose_post_group);
                }
            }
        }

        // The adapter is created after the branches above, so it starts with any paths restored
        // from the draft.
        imageAdapter = new InsertImageGridAdapter(context,lifecycleHelper);
        imageAdapter.setPaths(imagePaths);
        imageGrid.setAdapter(imageAdapter);
        imageAdapter.setListener(new InsertImageGridAdapter.ImageActionListener() {
            @Override
            public void onImageClick(int position) {
                // Positions inside the list open a full-screen preview that can delete images,
                // starting at the tapped index. The cell past the last image opens the
                // multi-picker, limited to the free slots. For example, with MAX_IMAGE_COUNT 10
                // and 7 images, MaxCount is 3.
                if(position < imagePaths.size()){
                    Intent intent = new Intent(ComposePublishActivity.this,ImagePagerActivity.class);
                    Bundle data = new Bundle();
                    data.putString("type", "big_picture_delete");
                    data.putSerializable("paths",imagePaths);
                    data.putInt("index", position);
                    intent.putExtras(data);
                    startActivityForResult(intent, REQUEST_PREVIEW_IMAGES);
                }else{
                    Intent intent = new Intent(ComposePublishActivity.this,SelectMultiPicActivity.class);
                    intent.putExtra("MaxCount",imageAdapter.MAX_IMAGE_COUNT-imagePaths.size());
                    startActivityForResult(intent, REQUEST_SELECT_PICTURES);
                }
            }

            @Override
            public void onImageLongClick(int position) {
                // A long press removes the image at once, with no confirmation. A long press on
                // the add cell, whose position is at or past the list size, does nothing.
                if(position < imagePaths.size()){
                    imagePaths.remove(position);
                    imageAdapter.notifyDataSetChanged();
                    imageCountView.setText(imagePaths.size()+"/"+imageAdapter.MAX_IMAGE_COUNT);
                }
            }
        });
    }

    private void initListeners() {
        groupChoiceLayout.setOnClickListener(this);
        titleClearButton.setOnClickListener(this);
        // Shows the image-insert panel and switches the toggle icon when the keyboard appears, and
        // reverses both when it hides. Each change is posted 10 ms later on handler rather than
        // run inside the callback.
        keyboardHelper.setKeyboardListener(new SoftKeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        insertImageLayout.setVisibility(View.VISIBLE);
                        pictureToggleIcon.setImageResource(R.drawable.ic_compose_post_keyboard);
                    }
                }, 10);
            }

            @Override
            public void onKeyboardHidden() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        insertImageLayout.setVisibility(View.GONE);
                        pictureToggleIcon.setImageResource(R.drawable.ic_compose_post_addpic_2);
                    }
                }, 10);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Logs every click at error level.
        Log.e(TAG, "onClick()");
        switch (v.getId()) {
            case R.id.llSearchOnlineImage:
                // Searching online, the camera and the album are all refused with a toast once 10
                // images are attached.
                if(imagePaths.size()< 10){
                    startActivityForResult(new Intent(this,SearchOnlineImageActivity.class), REQUEST_SEARCH_ONLINE_IMAGE);
                }else{
                    Toast.makeText(this,R.string.insert_image_max_count_tip,Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.llCamera:
                if(imagePaths.size()<10){
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera is told to save the full image to CAMERA_TEMP_PATH through
                    // EXTRA_OUTPUT. This is why the REQUEST_CAMERA result reads that file instead
                    // of the returned data.
                    cameraImageUri = Uri.fromFile(new File(
                            CAMERA_TEMP_PATH));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            cameraImageUri);
                    startActivityForResult(intent, REQUEST_CAMERA);
                }else{
                    Toast.makeText(this,R.string.insert_image_max_count_tip,Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.compose_edit_title_clear:
                titleEdit.setText("");
                break;
            case R.id.compose_choice_group_layout:
                // The keyboard is hidden before each picker screen opens.
                keyboardHelper.hideKeyboard();
                startActivityForResult(new Intent(this, GroupChoiceActivity.class), REQUEST_GROUP_CHOICE);
                break;
            case R.id.compose_picture_img:
                // The picture button toggles the keyboard; the keyboard listener in turn switches
                // the image panel. When showing it, focus moves to the body field so typing goes
                // into the content.
                if(keyboardHelper.isKeyboardShown()){
                    keyboardHelper.hideKeyboard();
                }else{
                    keyboardHelper.showKeyboard();
                    contentEdit.requestFocus();
                }
                break;
            case R.id.compose_mention_img:
                keyboardHelper.hideKeyboard();
                startActivityForResult(new Intent(this, MentionUserActivity.class), REQUEST_MENTION_USER);
                break;
            case R.id.ivMentionAll:
                keyboardHelper.hideKeyboard();
                startActivityForResult(new Intent(this, MentionActivity.class), REQUEST_MENTION);
                break;
            case R.id.llAlbum:
                if(imagePaths.size()<10){
                    Intent intent = new Intent(this,SelectMultiPicActivity.class);
                    // Same free-slot limit as in the grid's add cell, with AlbumOnly set to true.
                    intent.putExtra("MaxCount",imageAdapter.MAX_IMAGE_COUNT-imagePaths.size());
                    intent.putExtra("AlbumOnly", true);
                    startActivityForResult(intent, REQUEST_SELECT_PICTURES);
                }else{
                    Toast.makeText(this,R.string.insert_image_max_count_tip,Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK and CANCELED are ignored, and a cancel only matters for the
        // preview.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_PICTURES:
                    Bundle b = data.getExtras();
                    // Picked paths are appended only until the list holds 10. For example, with 8
                    // attached and 5 picked, just the first 2 are added. The grid is refreshed
                    // even when nothing was added.
                    ArrayList<String> list = (ArrayList<String>) b.get("paths");
                    if(list!=null && list.size()>0){
                        if(imagePaths.size()<10){
                            for(int i=0;i<list.size() && imagePaths.size()<10;i++){
                                imagePaths.add(list.get(i));
                            }
                            imageCountView.setText(imagePaths.size()+"/"+imageAdapter.MAX_IMAGE_COUNT);
                        }
                    }
                    imageAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_PREVIEW_IMAGES:
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The preview returns the full list left after deletions. It replaces
                        // imagePaths, so the adapter must be given the new list object again.
                        imagePaths = (ArrayList<String>) extras.getSerializable("paths");
                        imageAdapter.setPaths(imagePaths);
                        imageAdapter.notifyDataSetChanged();
                        imageCountView.setText(imagePaths.size()+"/"+imageAdapter.MAX_IMAGE_COUNT);
                    }
                    break;
                case REQUEST_GROUP_CHOICE:
                    extras = data.getExtras();
                    if(extras != null){
                        // The first non-null of group, team or player wins. The other two fields
                        // are cleared, so publish uses the newly chosen target.
                        Group selectedGroup = (Group) extras.getSerializable("group");
                        Team selectedTeam = (Team) extras.getSerializable(AppConstants.teamKey);
                        Player selectedPlayer = (Player) extras.getSerializable("player");
                        if(selectedGroup != null){
                            group = selectedGroup;
                            team = null;
                            player = null;
                            groupNameView.setText(selectedGroup.getName());
                            String url = AvatarUrlBuilder.buildAvatarUrl(selectedGroup.getLogo_uri());
                            lifecycleHelper.displayImage(url, groupAvatar, R.drawable.ic_group_avatar_big,true);
                            groupNameView.setTextColor(getResources().getColor(R.color.purple));
                        }else if(selectedTeam != null){
                            team = selectedTeam;
                            group = null;
                            player = null;
                            groupNameView.setText(team.getClub_name());
                            String url = AvatarUrls.teamLogoUrl(team.getTeam_id(),team.getRealMatchType());
                            lifecycleHelper.displayImage(url, groupAvatar, R.drawable.ic_compose_post_group);
                            groupNameView.setTextColor(getResources().getColor(R.color.purple));
                        }else if(selectedPlayer != null){
                            player = selectedPlayer;
                            group = null;
                            team = null;
                            groupNameView.setText(player.getName());
                            String url = AvatarUrls.playerAvatarUrl(player.getPerson_id(),player.getMatch_type());
                            lifecycleHelper.displayImage(url, groupAvatar, R.drawable.ic_compose_post_group);
                            groupNameView.setTextColor(getResources().getColor(R.color.purple));
                        }
                    }
                    break;
                case REQUEST_MENTION_USER:
                    extras = data.getExtras();
                    if(extras != null){
                        // One mention of type "user" is inserted per chosen user, in the returned
                        // order.
                        ArrayList<User> userBaseInfos = (ArrayList<User>) extras.getSerializable("userBaseInfos");
                        for(User user : userBaseInfos){
                            contentEdit.insertMention("user", user.getUser_id(), user.getUsername(), ImageTagSpan.class);
                        }
                    }
                    break;
                case REQUEST_CAMERA:
                    try {
                            String imgCachePath;
                            // The timestamp in milliseconds makes a new file name for each
                            // capture, so earlier photos are not overwritten the way
                            // CAMERA_TEMP_PATH is.
                            String tempPath = IMAGE_DIR + File.separator + System.currentTimeMillis()
                                    + ".png";
                            try {

                                AvatarUrlBuilder.compressImage(CAMERA_TEMP_PATH,
                                        tempPath, 3072);
                            } catch (Exception e) {
                                // 压缩失败
                                e.printStackTrace();
                            }
                            // The timestamped path is added whether or not compression threw; a
                            // compression error is only printed. This path does not re-check the
                            // 10-image limit, which the camera click already checked.
                            imgCachePath = tempPath;

                        imagePaths.add(imgCachePath);
                        imageAdapter.notifyDataSetChanged();
                        imageCountView.setText(imagePaths.size()+"/"+imageAdapter.MAX_IMAGE_COUNT);

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    break;
                case RESULT_FINISH:
                    finish();
                    break;
                case 5: // single picked image
                    // The image's path is resolved from the returned content Uri. When
                    // FileUtils.isValidStream rejects the stream and the Uri reports a non-zero
                    // length, the file is compressed into a new timestamped file and that path is
                    // used. Otherwise the resolved path is kept as it is.
                    cameraImageUri = data.getData();
                    try {
                        String tempPath = IMAGE_DIR + File.separator + System.currentTimeMillis()
                                + ".png";
                        InputStream stream = getContentResolver().openInputStream(
                                cameraImageUri);
                        String imagePath = AvatarUrlBuilder.getPathFromUri(this,
                                cameraImageUri);
                        if (!FileUtils.isValidStream(stream) && AvatarUrlBuilder.getUriLength(this,
                                cameraImageUri) != 0) {
                            // 压缩文件
                            AvatarUrlBuilder.compressImage(imagePath,
                                    tempPath, 3072);
                            imagePath = tempPath;
                        }

                        // Here the image is added only while fewer than 10 are attached. Any
                        // failure above is printed and nothing is added.
                        if(imagePaths.size()<10){
                            imagePaths.add(imagePath);
                            imageAdapter.notifyDataSetChanged();
                            imageCountView.setText(imagePaths.size()+"/"+imageAdapter.MAX_IMAGE_COUNT);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    break;
                case REQUEST_SEARCH_ONLINE_IMAGE:
                    Bundle searchImagePathBundle = data.getExtras();
                    ArrayList<String> searchImagePathList = (ArrayList<String>) searchImagePathBundle.getSerializable("paths");
                    if(searchImagePathList !=null && searchImagePathList.size()>0){
                        // Search results are added until the list holds 10; the rest are dropped.
                        if(imagePaths.size()<10){
                            // Example: with 7 attached and 5 results, min(5, 10 - 7) = 3, so the
                            // first 3 results are added.
                            imagePaths.addAll(searchImagePathList.subList(0, Math.min(searchImagePathList.size(), 10 - imagePaths.size())));
                            imageAdapter.notifyDataSetChanged();
                            imageCountView.setText(imagePaths.size()+"/"+imageAdapter.MAX_IMAGE_COUNT);
                        }
                    }
                    break;
                case REQUEST_MENTION:
                    // The returned mention string is split by MentionRenderer into type, id and
                    // label, then inserted as an ImageTagSpan.
                    String mention = data.getStringExtra("mention");
                    String type = MentionRenderer.parseType(mention);
                    String id = MentionRenderer.parseArgument(mention);
                    String label = MentionRenderer.parseLabel(mention);
                    contentEdit.insertMention(type, id, label, ImageTagSpan.class);
                    break;
            }
        }else if(resultCode == RESULT_CANCELED){
            switch (requestCode){
                case REQUEST_PREVIEW_IMAGES:
                    // A canceled preview hands nothing back, so the image list stays as it was.
                    imageAdapter.setPaths(imagePaths);
                    imageAdapter.notifyDataSetChanged();
                    break;
            }
        }
        // Passed to the superclass after handling, for every request and result code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Title and body are trimmed, so a form holding only whitespace and no images closes
        // without asking.
        String title = titleEdit.getText().toString().trim();
        String body = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(body) && imagePaths.isEmpty()) {
            super.onBackPressed();
        } else {
            showSaveDraftDialog();
        }
    }

    private void showSaveDraftDialog() {
        // "舍弃" (discard) closes the screen without saving. "保存" (save) stores the form as a draft.
        // The screen then waits for CreateDraftEvent or UpdateDraftEvent to close.
        View savaDraftView = getLayoutInflater().inflate(R.layout.ui_alert, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(savaDraftView);

        TextView labelView = (TextView)savaDraftView.findViewById(R.id.alert_label);
        labelView.setVisibility(View.GONE);
        TextView tipView = (TextView)savaDraftView.findViewById(R.id.alert_tip);
        tipView.setText("是否保存为草稿？");
        TextView cancelView = (TextView)savaDraftView.findViewById(R.id.alert_cancel);
        cancelView.setText("舍弃");
        TextView okView = (TextView)savaDraftView.findViewById(R.id.alert_ok);
        okView.setText("保存");

        savaDraftView.findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        savaDraftView.findViewById(R.id.alert_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String title = titleEdit.getText().toString().trim();
                // Unlike the title, the body is saved untrimmed.
                String body = contentEdit.getText().toString();
                String name = null, id = null;

                // For group posts only a chosen Group supplies the draft's id and name. A team or
                // player target leaves both null in the saved draft.
                if (AppConstants.groupPostKey.equals(type)) {
                    if (group != null) {
                        name = group.getName();
                        id = group.getId();
                    }
                } else {
                    name = competitionName;
                    id = competitionId;
                }

                // A new draft is created when none was opened. Otherwise the opened draft is
                // updated by its id. Both calls carry startTime so the reply events can be
                // matched.
                if (draft == null) {
                    DataRepository.getInstance().saveDraftCreate(startTime, type, id, name, title, body, imagePaths, null);
                } else {
                    DataRepository.getInstance().saveDraftUpdate(startTime, draft.getId(), type, id, name, title, body, imagePaths, null);
                }
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Acts only on replies tagged with this screen's startTime that came from cache or have result
     * 0. A cached reply does nothing further, and a fresh successful one closes the screen.
     */
    public void onEventMainThread(CreateDraftEvent event) {
        if (event.cmdId == startTime && (event.isFromCache || event.result == 0)) {
            if (!event.isFromCache) {
                finish();
            }
        }
    }

    /**
     * After a fresh successful update, the draft list is requested again before the screen closes.
     */
    public void onEventMainThread(UpdateDraftEvent event) {
        if (event.cmdId == startTime && (event.isFromCache || event.result == 0)) {
            if (!event.isFromCache) {
                DataRepository.getInstance().publishDraftList(startTime);
                finish();
            }
        }
    }

    /**
     * Reply to the group info request made in initData for a draft with a group id. A group in the
     * reply replaces the field and refreshes the target row.
     */
    public void onEventMainThread(GroupPubinfoEvent event) {
        if (event.cmdId == startTime && (event.isFromCache || event.result == 0)) {
            if (event.group != null) {
                group = event.group;
                String url = AvatarUrlBuilder.buildAvatarUrl(group.getLogo_uri());
                lifecycleHelper.displayImage(url, groupAvatar, R.drawable.ic_compose_post_group);
                groupNameView.setText(group.getName());
            }
        }
    }

    private void publish() {
        // Without a network nothing is checked or sent, and the form stays open with a toast
        // asking to check the connection.
        NetworkChecker2 networkChecker = new NetworkChecker2(context);
        if(!networkChecker.isNetworkAvailable(context)){
            Toast.makeText(context, "网络好像有点问题，请检查网络后再尝试", Toast.LENGTH_SHORT).show();
        } else {
            String title = titleEdit.getText().toString().trim();
            String body = contentEdit.getText().toString().trim();

            if (checkInput(title, body)) {
                String name = null, id = null, logo_uri = null, model_uri = null;
                Bundle bundle = new Bundle();
                // Group posts take the first non-null of group, team and player. A group sends
                // logo_uri, while a team or player sends model_uri. Competition posts use the
                // competition id and name. If no target is set, name and id go out as null.
                if (AppConstants.groupPostKey.equals(type)) {
                    if (group != null) {
                        name = group.getName();
                        id = group.getId();
                        logo_uri = group.getLogo_uri();
                    } else if(team != null){
                        name = team.getClub_name();
                        id = team.getTeam_id();
                        model_uri = team.getUri();
                    } else if(player != null){
                        name = player.getName();
                        id = player.getPerson_id();
                        model_uri = player.getUri();
                    }
                } else {
                    name = competitionName;
                    id = competitionId;
                }

                bundle.putString("title", title);
                bundle.putString("body", body);
                bundle.putString("name", name);
                bundle.putString("id", id);
                bundle.putString("logo_uri", logo_uri);
                bundle.putString("type", type);
                bundle.putString("model_uri", model_uri);
                // draft_id is added only when editing a draft, so the service receives the id of
                // the draft this post came from.
                bundle.putSerializable("image_paths", imagePaths);
                if (draft != null) {
                    bundle.putString("draft_id", draft.getId());
                }

                Intent intent = new Intent(this, PostPublishService.class);
                intent.putExtras(bundle);
                // Uploading is left to PostPublishService, and the screen closes as soon as the
                // service is started.
                startService(intent);
                finish();
            }
        }
    }

    /**
     * Checks run in order and only the first failure is shown. The post is refused when there are
     * no images and no body. A title over 30 characters is refused, for example one of 31. A body
     * over 20000 characters is refused. A title and then a body flagged by checkPpcCensor are
     * refused. An empty title is allowed, and so is an empty body when images are attached.
     */
    private boolean checkInput(String title, String body) {
        boolean res = false;
        if(imagePaths.size() == 0 && TextUtils.isEmpty(body)){
            Toast.makeText(context, "内容不能为空！", Toast.LENGTH_SHORT).show();
        } else if (title.length() > 30) {
            Toast.makeText(context, "标题不能超过30个字", Toast.LENGTH_SHORT).show();
        } else if (body.length() > 20000) {
            Toast.makeText(context, "内容不能超过2万字", Toast.LENGTH_SHORT).show();
        }else if(MyApplication.appManager.checkPpcCensor(title)){
            Toast.makeText(context, R.string.sensitive_word_tip, Toast.LENGTH_SHORT).show();
        }else if(MyApplication.appManager.checkPpcCensor(body)){
            Toast.makeText(context, R.string.sensitive_word_tip, Toast.LENGTH_SHORT).show();
        }else {
            res = true;
        }

        return res;
    }
}
