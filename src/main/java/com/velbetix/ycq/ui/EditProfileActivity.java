/*
 * Lets the user edit their own profile (name, one-line description, gender, avatar and background
 * picture) and open separate screens to change email and password. The User passed in the
 * launching intent fills the form. The chosen picture paths, the uploaded URLs and the gender are
 * kept in fields. Pressing done checks the input and uploads any new pictures. The profile update
 * is sent once every chosen picture has a URL. Replies come back as EventBus events, matched on
 * the inherited startTime. A successful update returns RESULT_OK. The activity registers with the
 * bus in onCreate and unregisters in onDestroy.
 */
package com.velbetix.ycq.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.upload.UploadAvaterPicEvent;
import com.velbetix.ycq.events.upload.UploadPostPicEvent;
import com.velbetix.ycq.events.user.UpdateUserProfileEvent;
import com.velbetix.ycq.view.CircleImageView;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import unnamed.AvatarUrls;
import unnamed.DataRepository;
import unnamed.DeviceIdentity;
import unnamed.DateUtils;
import unnamed.StorageUtils;

/**
 * Implements OnClickListener so that one switch in onClick serves every picture, gender, email and
 * password view registered in initViews.
 */
public class EditProfileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key under which the caller passes a serializable User; loadUserInfo reads it.
     */
    public static final String EXTRA_USER = "USER";
    /**
     * Request codes that tell the results apart in onActivityResult; each code belongs to exactly
     * one launched screen.
     */
    public static final int REQUEST_PROFILE_PIC = 1;
    public static final int REQUEST_BACKGROUND_PIC = 2;
    public static final int REQUEST_EMAIL = 3;
    public static final int REQUEST_PASSWORD = 4;

    /**
     * Application context, used for the validation toasts.
     */
    private Context context;
    /**
     * Profile as received; the done handler compares the form against it to decide whether
     * anything changed.
     */
    private User user;

    private NavigationBar navigationBar;
    private CircleImageView profilePicView;
    private ImageView backgroundPicView;
    private TextView setProfilePicView;
    private TextView setBackgroundPicView;
    private EditText emailInput;
    private EditText passwordInput;
    private EditText nameInput;
    private EditText descriptionInput;
    private TextView maleView;
    private TextView femaleView;

    /**
     * A non-empty path means a new picture was picked in this session and must be uploaded before
     * the profile update is sent.
     */
    private String profilePicPath;//头像
    private String backgroundPicPath;//背景图
    /**
     * Filled by the upload events and passed to saveUpdateUserProfile; both start null.
     */
    private String avatarUrl;
    private String backgroundUrl;
    private ProgressDialog progressDialog;

    /**
     * 1 selects the male view and 2 the female one, as onClick shows; loadUserInfo overwrites the
     * default, and any value other than 2 is displayed as male.
     */
    private int gender = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        context = getApplicationContext();
        // Registers before any request can be issued; the onEventMainThread overloads below
        // receive results on the main thread, following the greenrobot naming convention.
        EventBus.getDefault().register(this);
        initViews();
        // Must run after initViews because it writes into the views found there.
        loadUserInfo();
    }

    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);

        navigationBar.setTitle("编辑资料");
        // Item 5 is the done action handled below, and item 1 closes the screen.
        navigationBar.setMenuItem(5, R.drawable.ic_done, "");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int which) {
                switch (which) {
                    case 1:
                        finish();
                        break;
                    case 5:
                    /*判断输入合法性*/
                        String name = nameInput.getText().toString().trim();
                        String description = descriptionInput.getText().toString().trim();
                        // Nothing changed if the trimmed name and description equal the stored
                        // username and one_word, no new picture was picked and the gender is the
                        // same; the screen then closes without any request.
                        if (name.equals(user.getUsername()) && description.equals(user.getOne_word()) && TextUtils.isEmpty(backgroundPicPath) && TextUtils.isEmpty(profilePicPath) && gender == user.getGender()) {
                            finish();
                            return;
                        }

                        // validateInput shows its own toast on failure, so a false result just
                        // leaves the screen open for correction.
                        if(validateInput(name, description)){

                            //打点
                            if(!TextUtils.isEmpty(description)) {
                                String userId = DeviceIdentity.getDeviceUuid();
                                DataRepository.getInstance().saveReportLog(startTime, "profile",
                                        String.format("%s %s %s",
                                                DateUtils.formatDateWithPattern(System.currentTimeMillis(),
                                                        "dd/MM/yy:hh:mm:ss"),
                                                userId,
                                                "1"));
                            }

                            // Stays visible until one of the event handlers dismisses it on a
                            // result or an error.
                            progressDialog = new ProgressDialog(EditProfileActivity.this);
                            progressDialog.setMessage("正在提交...");
                            progressDialog.show();
                            //压缩大图
                            if (!TextUtils.isEmpty(profilePicPath)) {
                                File file = new File(profilePicPath);
                                if (file.exists()) {
                                    // Compresses the picked file in place, then writes a second
                                    // compressed copy into the images directory under the current
                                    // millisecond time.
                                    AvatarUrls.compressImage(file.getAbsolutePath(), file.getAbsolutePath(),
                                            3072);
                                    String avaterV2 = StorageUtils.getImagesDir() + File.separator + System.currentTimeMillis();
                                    AvatarUrls.compressImage(profilePicPath, avaterV2,
                                            3072);
                                    /** 赋予编辑的新图值 */
                                    MyApplication.getInstance().setLocalAvatarPath(avaterV2);
                                    // Uploads under the startTime command id; the reply arrives as
                                    // UploadAvaterPicEvent.
                                    DataRepository.getInstance().saveUploadAvatar(startTime, file);
                                }

                                //打点
                                String userId = DeviceIdentity.getDeviceUuid();
                                // This upload log entry is written whenever an avatar path is set,
                                // even if the file no longer exists.
                                DataRepository.getInstance().saveReportLog(startTime,
                                        "upload",
                                        String.format("%s %s %s",
                                                DateUtils.formatDateWithPattern(System.currentTimeMillis(),
                                                        "dd/MM/yy:hh:mm:ss"),
                                                userId,
                                                "avatar/background"));
                            }
                            // Same steps as for the avatar, but the reply to this upload arrives
                            // as UploadPostPicEvent.
                            if (!TextUtils.isEmpty(backgroundPicPath)) {
                                File file = new File(backgroundPicPath);
                                if (file.exists()) {
                                    AvatarUrls.compressImage(file.getAbsolutePath(), file.getAbsolutePath(),
                                            3072);
                                    String backgV2 = StorageUtils.getImagesDir() + File.separator + System.currentTimeMillis();
                                    AvatarUrls.compressImage(backgroundPicPath, backgV2,
                                            3072);
                                    /** 赋予编辑的新图值 */
                                    MyApplication.getInstance().setLocalBackgroundPath(backgV2);
                                    DataRepository.getInstance().saveUploadPostPic(startTime, file, 0);
                                }

                                //打点
                                String userId = DeviceIdentity.getDeviceUuid();
                                DataRepository.getInstance().saveReportLog(startTime,
                                        "upload",
                                        String.format("%s %s %s",
                                                DateUtils.formatDateWithPattern(System.currentTimeMillis(),
                                                        "dd/MM/yy:hh:mm:ss"),
                                                userId,
                                                "avatar/background"));
                            }

                            // With no pictures picked, the update goes out at once with whatever
                            // URLs are currently held. When a picture was picked, the upload
                            // handlers send the update instead.
                            if (TextUtils.isEmpty(backgroundPicPath) && TextUtils.isEmpty(profilePicPath)) {
                                DataRepository.getInstance().saveUpdateUserProfile(startTime, false, false, false, false, name, gender, backgroundUrl, null,
                                        avatarUrl, description, null);
                            }
                        }

                        break;
                }
            }
        });

        profilePicView = (CircleImageView) findViewById(R.id.civProfilePic);
        backgroundPicView = (ImageView) findViewById(R.id.ivBackgroundPic);
        setProfilePicView = (TextView) findViewById(R.id.tvSetProfilePic);
        setBackgroundPicView = (TextView) findViewById(R.id.tvSetBackgroundPic);
        emailInput = (EditText) findViewById(R.id.etEmail);
        passwordInput = (EditText) findViewById(R.id.etPassword);
        nameInput = (EditText) findViewById(R.id.etName);
        descriptionInput = (EditText) findViewById(R.id.etDescription);
        maleView = (TextView) findViewById(R.id.tvMale);
        femaleView = (TextView) findViewById(R.id.tvFemale);

        profilePicView.setOnClickListener(this);
        backgroundPicView.setOnClickListener(this);
        setProfilePicView.setOnClickListener(this);
        setBackgroundPicView.setOnClickListener(this);
        maleView.setOnClickListener(this);
        femaleView.setOnClickListener(this);

        emailInput.setOnClickListener(this);
        passwordInput.setOnClickListener(this);
    }

    private void loadUserInfo() {
        // If the extra is absent, the fields keep their layout defaults and gender stays 1.
        user = (User) getIntent().getSerializableExtra(EXTRA_USER);
        if (user != null) {
            nameInput.setText(user.getUsername());
            emailInput.setText(user.getEmail());
            descriptionInput.setText(user.getOne_word());
            //PIC
            if (user.getGender() == 2) {
                if(!TextUtils.isEmpty(MyApplication.getInstance().getLocalAvatarPath())) {
                    lifecycleHelper.display(MyApplication.getInstance().getLocalAvatarPath(), profilePicView,
                            R.drawable.ic_user_female, true);
                }else if (!TextUtils.isEmpty(user.getProfile_picture())) {
                    lifecycleHelper.display(user.getProfile_picture(), profilePicView, R.drawable.ic_user_female, true);
                }
            } else {
                if(!TextUtils.isEmpty(MyApplication.getInstance().getLocalAvatarPath())){
                    lifecycleHelper.display(MyApplication.getInstance().getLocalAvatarPath(), profilePicView,
                            R.drawable.ic_user_male, true);
                }else if (!TextUtils.isEmpty(user.getProfile_picture())) {
                    lifecycleHelper.display(user.getProfile_picture(), profilePicView, R.drawable.ic_user_male, true);
                }
            }
            // The background follows the same local-first rule, with no placeholder (0).
            if(!TextUtils.isEmpty(MyApplication.getInstance().getLocalBackgroundPath())) {
                lifecycleHelper.display(MyApplication.getInstance().getLocalBackgroundPath(),
                        backgroundPicView, 0, true);
            }else if (!TextUtils.isEmpty(user.getBackground_picture())) {
                lifecycleHelper.display(user.getBackground_picture(), backgroundPicView, 0, true);
            }

            //GENDER
            gender = user.getGender();
            if (gender == 2) {
                femaleView.setBackgroundResource(R.drawable.ic_profile_select);
                femaleView.setTextColor(getResources().getColor(R.color.white_text));
                maleView.setBackgroundResource(0);
                maleView.setTextColor(getResources().getColor(R.color.grey_text));
            } else {
                maleView.setBackgroundResource(R.drawable.ic_profile_select);
                maleView.setTextColor(getResources().getColor(R.color.white_text));
                femaleView.setBackgroundResource(0);
                femaleView.setTextColor(getResources().getColor(R.color.grey_text));
            }
        }


    }


    /**
     * Events whose cmdId differs from startTime belong to other requests and are ignored. Success
     * means the event came from cache or has result 0: the entity is cleared, RESULT_OK is set and
     * the screen closes. On any other result the shared exception handler gets the event, results
     * 5 and 6 also toast no_network, and the screen stays open so done can be pressed again.
     */
    public void onEventMainThread(UpdateUserProfileEvent event){
         if(event.cmdId == startTime) {
             if (event.isFromCache || event.result == 0) {
                 if(progressDialog != null && progressDialog.isShowing()) {
                     progressDialog.dismiss();
                 }
                 DataRepository.getInstance().clearEntity(startTime);
                 setResult(RESULT_OK, new Intent());
                 finish();
             } else {
                 MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
                 if (event.result == 5 || event.result == 6) {
                     Toast.makeText(EditProfileActivity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                 }
                 if(progressDialog != null && progressDialog.isShowing()) {
                     progressDialog.dismiss();
                 }
             }
         }
    }

    /**
     * Avatar upload reply. On success with a URL, the update is sent only if no background was
     * picked or the background URL has already arrived. Example: both pictures are picked and the
     * avatar returns first; backgroundUrl is still null, so this handler waits, and the background
     * handler then sees avatarUrl set and sends. Whichever upload finishes second sends the
     * update.
     */
    public void onEventMainThread(UploadAvaterPicEvent event){
        if (event.cmdId == startTime) {
            if (event.isFromCache || event.result == 0) {
                if (!TextUtils.isEmpty(event.url)) {
                    avatarUrl = event.url;
                    if (TextUtils.isEmpty(backgroundPicPath) || !TextUtils.isEmpty(backgroundUrl)) {
                        DataRepository.getInstance().saveUpdateUserProfile(startTime, false, false, false, false,
                                nameInput.getText().toString(), gender, backgroundUrl, null, avatarUrl,
                                descriptionInput.getText().toString(), null);
                    }
                }
            } else {
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    public void onEventMainThread(UploadPostPicEvent event){
        // Like the other handlers, this one compares cmdId before acting.
        if (event.cmdId != startTime) {
            return;
        }
        // Failure is the exact negation of the success test used in the other handlers: not from
        // cache and a non-zero result.
        if (!event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } else {
            // Mirror of the avatar rule: send only if no avatar was picked or its URL is already
            // held.
            if (!TextUtils.isEmpty(event.url)) {
                backgroundUrl = event.url;
                if (TextUtils.isEmpty(profilePicPath) || !TextUtils.isEmpty(avatarUrl)) {
                    DataRepository.getInstance().saveUpdateUserProfile(startTime, false, false, false, false,
                            nameInput.getText().toString(), gender, backgroundUrl, null, avatarUrl,
                            descriptionInput.getText().toString(), null);
                }
            }
        }
    }

    /**
     * Returns false after toasting on the first rule that fails; the rules run in order: empty
     * name, length by script, weighted length, character whitelist, username censor, description
     * length, description censor.
     */
    private boolean validateInput(String name, String description){
         /* 判断输入合法性 */
        boolean legal = true;
        if(name.equals("")) {
            Toast.makeText(context, "用户名不能为空！", Toast.LENGTH_SHORT).show();
            legal = false;
        } else {
            //去除连续空格
            name = name.replaceAll("\\s{2,}", " ");

            // An all-Chinese name must be 2 to 10 characters, so a single character fails.
            if (name.matches("^[\\u4e00-\\u9fa5]+$") && (name.length() < 2 || name.length() > 10)) {
                Toast.makeText(context, "请输入 2-10 个中文或 4-20 个英文、数字、空格、“-”、“_” 作为用户名",
                        Toast.LENGTH_SHORT).show();
                legal = false;
            } else if (name.matches("^[a-zA-Z\\d\\s\\-\\_]+$") && (name.length() < 4 || name.length() > 20)) {
                Toast.makeText(context, "请输入 2-10 个中文或 4-20 个英文、数字、空格、“-”、“_” 作为用户名",
                        Toast.LENGTH_SHORT).show();
                legal = false;
            } else {
                // For mixed names, splitting on runs of Chinese characters leaves the other
                // pieces, whose summed length is englishCount. Each Chinese character weighs 2,
                // and a total above 20 is rejected. Example: "张三abc" splits into "" and "abc",
                // giving 3 + 2*2 = 7, which passes; 8 Chinese characters plus 5 letters give 5 +
                // 16 = 21, which fails.
                if (name.matches("[\\w\\u4e00-\\u9fa5\\s\\-\\_]+")) {
                    int englishCount = 0;
                    String[] chineseStr = name.split("[\\u4e00-\\u9fa5]+");
                    if (chineseStr != null && chineseStr.length > 0) {
                        for (String str : chineseStr) {
                            englishCount += str.length();
                        }
                    }
                    int chineseCount = name.length() - englishCount;

                    if (englishCount + chineseCount * 2 > 20) {
                        Toast.makeText(context, "请输入 2-10 个中文或 4-20 个英文、数字、空格、“-”、“_” 作为用户名",
                                Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }

                // Final character whitelist, which catches any punctuation that slipped past the
                // earlier branches; after it, the name goes through the username censor in
                // appManager.
                if (!name.matches("^[a-zA-Z0-9\\u4e00-\\u9fa5\\s\\-\\_]+$")) {
                    Toast.makeText(context, "请输入 2-10 个中文或 4-20 个英文、数字、空格、“-”、“_” 作为用户名",
                            Toast.LENGTH_SHORT).show();
                    legal = false;
                    return legal;
                } else if (MyApplication.appManager.checkUsernameCensor(name)) {
                    Toast.makeText(context, R.string.sensitive_word_tip,
                            Toast.LENGTH_SHORT).show();
                    legal = false;
                    return legal;
                }
                // The description is limited to 30 characters and then passed through a separate
                // censor check.
                if(description.length() > 30) {
                    Toast.makeText(context, "简介不能超过50个字", Toast.LENGTH_SHORT).show();
                    legal = false;
                } else if(MyApplication.appManager.checkPpcCensor(description)) {
                    Toast.makeText(context, R.string.sensitive_word_tip, Toast.LENGTH_SHORT).show();
                    legal = false;
                }
            }
        }

        return legal;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.civProfilePic:
            case R.id.tvSetProfilePic:
                // The avatar picker opens with default options, while the background picker gets a
                // title and dontCrop set to true.
                startActivityForResult(new Intent(this, SelectPicActivity.class), REQUEST_PROFILE_PIC);
                break;
            case R.id.ivBackgroundPic:
            case R.id.tvSetBackgroundPic:
                Intent intent = new Intent(this, SelectPicActivity.class);
                intent.putExtra("title", "设置背景图");
                intent.putExtra("dontCrop", true);
                startActivityForResult(intent, REQUEST_BACKGROUND_PIC);
                break;
            // Email and password are not edited inline: tapping the field opens a dedicated
            // screen, and onActivityResult writes the returned value back.
            case R.id.etEmail:
                startActivityForResult(new Intent(this, ResetEmailActivity.class), REQUEST_EMAIL);
                break;
            case R.id.etPassword:
                startActivityForResult(new Intent(this, ResetPasswordActivity.class), REQUEST_PASSWORD);
                break;
            case R.id.tvMale:
                // Each gender toggle sets the field and swaps the highlight, so the done handler's
                // comparison sees the new value.
                gender = 1;
                maleView.setBackgroundResource(R.drawable.ic_profile_select);
                maleView.setTextColor(getResources().getColor(R.color.white_text));
                femaleView.setBackgroundResource(0);
                femaleView.setTextColor(getResources().getColor(R.color.grey_text));
                break;
            case R.id.tvFemale:
                gender = 2;
                femaleView.setBackgroundResource(R.drawable.ic_profile_select);
                femaleView.setTextColor(getResources().getColor(R.color.white_text));
                maleView.setBackgroundResource(0);
                maleView.setTextColor(getResources().getColor(R.color.grey_text));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled picker leaves the existing paths untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_BACKGROUND_PIC) {
                // The picker returns a "paths" list; only the first entry is used. Storing it
                // marks the picture for upload when done is pressed.
                ArrayList<String> paths = (ArrayList<String>) data.getExtras().get("paths");
                if (paths != null && paths.size() > 0) {
                    lifecycleHelper.display(paths.get(0), backgroundPicView, 0, true);
                    backgroundPicPath = paths.get(0);
                }
            }
            if (requestCode == REQUEST_PROFILE_PIC) {
                ArrayList<String> paths1 = (ArrayList<String>) data.getExtras().get("paths");
                if (paths1 != null && paths1.size() > 0) {
                    lifecycleHelper.display(paths1.get(0), profilePicView, 0, true);
                    profilePicPath = paths1.get(0);
                }
            }
            if(requestCode == REQUEST_EMAIL) {
                // The reset screens return the new value under "EMAIL" or "PASSWORD".
                emailInput.setText(data.getStringExtra("EMAIL"));
            }
            if(requestCode == REQUEST_PASSWORD) {
                passwordInput.setText(data.getStringExtra("PASSWORD"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any throwable from unregister is swallowed so that destruction always completes.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
            //do nothing
        }
    }
}
