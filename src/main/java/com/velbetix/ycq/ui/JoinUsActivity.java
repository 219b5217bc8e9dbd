/*
 * Collects a user's profile (avatar, gender, name, one-line description and favourite sports) and
 * submits it. If a "user" extra is present, its values prefill the form. The done button shows a
 * loading dialog and reads the selected states of the gender buttons and sport tags. If an avatar
 * was picked, the image is compressed and uploaded first, and the profile request is sent from the
 * upload event with the returned url; otherwise the profile is sent at once. A successful profile
 * event opens RecommendedGroupActivity. Both events are matched on startTime, so only this
 * screen's own requests are handled.
 */
package com.velbetix.ycq.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.upload.UploadAvaterPicEvent;
import com.velbetix.ycq.events.user.UpdateUserProfileEvent;
import com.velbetix.ycq.view.CircleImageView;
import com.velbetix.ycq.view.NavigationBar;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import unnamed.AvatarUrls;
import unnamed.DataRepository;
import unnamed.LoadingDialog;

public class JoinUsActivity extends BaseActivity implements View.OnClickListener {

  private CircleImageView avatarView;
  private Button maleButton;
  private Button femaleButton;
  private EditText usernameEdit;
  private EditText descEdit;
  private TextView basketballView;
  private TextView footballView;
  private TextView otherView;
  private LoadingDialog uploadDialog;
  /**
   * Request code passed to SelectPicActivity; onActivityResult compares against it before reading
   * the picked image paths.
   */
  public static final int REQUEST_CODE_PICK_AVATAR = 1;
  /**
   * Set only when the picker returns a path. When it is non-null the done button uploads the
   * avatar before the profile; otherwise the profile is sent without a picture url.
   */
  private File avatarFile;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_joinus);
    MyApplication.pushActivity(this);
    // Registering lets the onEventMainThread handlers below receive the upload and profile
    // results; onDestroy unregisters.
    EventBus.getDefault().register(this);
    initViews();
    // Runs after initViews because it writes into the views that method looks up.
    loadUserProfile();
  }

  private void initViews() {
    NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
    navigationBar.setTitle(getResources().getString(R.string.join_us));
    navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {

      // Index 1 is the bar item that closes the screen; every other index is ignored.
      @Override public void onItemClicked(int index) {
        switch (index) {
          case 1:
            finish();
            break;

          default:
            break;
        }
      }
    });
    avatarView = (CircleImageView) findViewById(R.id.joinUs_avatar);
    maleButton = (Button) findViewById(R.id.joinUs_male_btn);
    femaleButton = (Button) findViewById(R.id.joinUs_female_btn);
    usernameEdit = (EditText) findViewById(R.id.joinUs_username_edit);
    descEdit = (EditText) findViewById(R.id.joinUs_desc_edit);
    basketballView = (TextView) findViewById(R.id.joinUs_basketball_tv);
    footballView = (TextView) findViewById(R.id.joinUs_football_tv);
    otherView = (TextView) findViewById(R.id.joinUs_other_tv);
    basketballView.setOnClickListener(this);
    footballView.setOnClickListener(this);
    otherView.setOnClickListener(this);

    avatarView.setOnClickListener(this);
    maleButton.setOnClickListener(this);
    femaleButton.setOnClickListener(this);

    findViewById(R.id.joinUs_done_btn).setOnClickListener(this);

    findViewById(R.id.joinUs_user_agreement).setOnClickListener(this);
  }

  private void loadUserProfile() {
    // The extra is optional. Without it every field keeps its layout default, and the gender falls
    // back to 1 on submit.
    final User userModel = (User) getIntent().getSerializableExtra("user");
    if (null != userModel) {
      // Gender 2 is the female value, the same number the done button sends. Any other value,
      // including 0, is shown as male with the male placeholder avatar.
      if (userModel.getGender() == 2) {
        lifecycleHelper.displayImage(AvatarUrls.getAvatarUrl(userModel.getProfile_picture()), avatarView,
            R.drawable.ic_user_female);
        femaleButton.setBackgroundResource(R.drawable.purple_rectangle_bg_shape);
        femaleButton.setSelected(true);
        maleButton.setBackgroundResource(0);
      } else {
        lifecycleHelper.displayImage(AvatarUrls.getAvatarUrl(userModel.getProfile_picture()), avatarView,
            R.drawable.ic_user_male);
        maleButton.setBackgroundResource(R.drawable.purple_rectangle_bg_shape);
        femaleButton.setBackgroundResource(0);
      }
      // A prefilled female user also gets the selected state, which the done button reads to
      // choose the gender.
      usernameEdit.setText(userModel.getUsername());
      descEdit.setText(userModel.getOne_word());
    }
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.joinUs_avatar:
        Intent intent = new Intent(this, SelectPicActivity.class);
        startActivityForResult(intent, REQUEST_CODE_PICK_AVATAR);
        break;
      case R.id.joinUs_male_btn:
        maleButton.setBackgroundResource(R.drawable.purple_rectangle_bg_shape);
        femaleButton.setBackgroundResource(0);
        maleButton.setSelected(true);
        femaleButton.setSelected(false);
        break;
      case R.id.joinUs_female_btn:
        femaleButton.setBackgroundResource(R.drawable.purple_rectangle_bg_shape);
        maleButton.setBackgroundResource(0);
        maleButton.setSelected(false);
        femaleButton.setSelected(true);
        break;
      // Each sport tag toggles only its own selected state; the three states are read back as a
      // list only on submit.
      case R.id.joinUs_football_tv:
        view.setSelected(!view.isSelected());
        break;
      case R.id.joinUs_basketball_tv:
        view.setSelected(!view.isSelected());
        break;
      case R.id.joinUs_other_tv:
        view.setSelected(!view.isSelected());
        break;
      case R.id.joinUs_user_agreement:
        Uri uri = Uri.parse("http://hi.app.example/policy.html");
        Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent1);
        break;
      case R.id.joinUs_done_btn:
        // The dialog stays open until an UpdateUserProfileEvent succeeds, which takes two requests
        // when an avatar was picked.
        uploadDialog = new LoadingDialog(this);
        uploadDialog.setMessage("正在提交...");
        uploadDialog.show();
        // Capacity 3 fits the three possible tags. Labels are added in basketball, football, other
        // order, whatever order they were tapped in.
        ArrayList<String> favSports = new ArrayList<String>(3);
        if (basketballView.isSelected()) {
          favSports.add("篮球");
        }
        if (footballView.isSelected()) {
          favSports.add("足球");
        }
        if (otherView.isSelected()) {
          favSports.add("其它");
        }
        // Only the female button's selected state is read, so any other state, including no choice
        // at all, submits gender 1.
        int gender = 1;
        if (null != femaleButton && femaleButton.isSelected()) {
          gender = 2;
        }
        if (null != avatarFile) {
          // Given the same path as both source and target. The profile update then waits for
          // UploadAvaterPicEvent so it can carry the uploaded url.
          AvatarUrls.compressImage(avatarFile.getAbsolutePath(), avatarFile.getAbsolutePath(),
              1024);
          DataRepository.getInstance().saveUploadAvatar(startTime, avatarFile);
        } else {
          // Without a new avatar, the profile is sent now with null in the argument where the
          // upload path later passes event.url.
          DataRepository.getInstance()
              .saveUpdateUserProfile(startTime, false, false, false, false, usernameEdit.getText().toString(),
                  gender, null, null, null, descEdit.getText().toString(), favSports);
        }
        break;

      default:
        break;
    }
  }

  public void onEventMainThread(UploadAvaterPicEvent event) {
    // Only the upload started with this screen's startTime is handled. The profile request reuses
    // the same startTime, so the next handler matches it too.
    if (event.cmdId == startTime) {
      if (event.isFromCache || event.result == 0) {
        ArrayList<String> favSports = new ArrayList<String>(3);
        if(basketballView!=null&& footballView!=null&&otherView!=null)
        {
          if (basketballView.isSelected()) {
            favSports.add("篮球");
          }
          if (footballView.isSelected()) {
            favSports.add("足球");
          }
          if (otherView.isSelected()) {
            favSports.add("其它");
          }
        }

        int gender = 1;
        if (null != femaleButton && femaleButton.isSelected()) {
          gender = 2;
        }
        // event.url from the upload fills the argument that the done button's direct path leaves
        // null.
        DataRepository.getInstance()
            .saveUpdateUserProfile(startTime, false, false, false, false, usernameEdit.getText().toString(),
                gender, null, null, event.url, descEdit.getText().toString(), favSports);
      } else {
        // On failure the error goes to the shared exception handler, and no profile request is
        // made.
        MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
      }
    }
  }

  public void onEventMainThread(UpdateUserProfileEvent event) {
    if (event.cmdId == startTime) {
      if (event.isFromCache || event.result == 0) {
        // Dismissed only on success, just before the next screen is opened with TYPE 1.
        uploadDialog.dismiss();
        Intent intent = new Intent(this, RecommendedGroupActivity.class);
        intent.putExtra("TYPE", 1);
        startActivity(intent);
      } else {
        MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        // Results 5 and 6 also show the no_network message after the shared handler has run.
        if (event.result == 5 || event.result == 6) {
          Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT)
              .show();
        }
      }
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case REQUEST_CODE_PICK_AVATAR:
          // The picker returns a list under "paths"; only its first entry is shown and kept.
          ArrayList<String> list = (ArrayList<String>) data.getExtras().get("paths");
          if (list != null && list.size() > 0) {
            lifecycleHelper.displayImage(list.get(0), avatarView, 0);
            avatarFile = new File(list.get(0));
          }
          break;
      }
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    try {
      // Any error from unregistering is ignored so teardown can continue.
      EventBus.getDefault().unregister(this);
    } catch (Throwable e) {
    }
  }
}
