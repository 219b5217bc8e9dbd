package com.velbetix.ycq.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.fragment.UserGroupFragment;
import com.velbetix.ycq.view.NavigationBar;

import unnamed.AppConstants;

/**
 * A user's groups (opened from the profile): hosts UserGroupFragment, whose two tabs list all the
 * groups the user joined and the ones the user manages. Extras: the user id (userIdKey) and
 * "gender", which picks the pronoun of the titles.
 */
public class UserGroupListActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_group_list);

        String userId = getIntent().getStringExtra(AppConstants.userIdKey);
        // The default is 1. Any value but 2 gives 他 in the title, and the same value goes to the
        // fragment.
        int gender = getIntent().getIntExtra("gender", 1);

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        // The title is 我的圈子 only when the extra names the logged-in user; a missing id falls to
        // the gender pronoun.
        if (userId != null && userId.equals(MyApplication.getInstance().getUserModel().getUser_id())) {
            navigationBar.setTitle("我的圈子");
        } else {
            navigationBar.setTitle(gender == 2 ? "她的圈子" : "他的圈子");
        }
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                if (itemId == 1) {
                    finish();
                }
            }
        });

        // Only on first creation. After a recreate, the fragment manager restores the fragment
        // with its arguments, and replacing it would drop its state.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString(AppConstants.userIdKey, userId);
            args.putInt("gender", gender);
            Fragment fragment = Fragment.instantiate(this, UserGroupFragment.class.getName(), args);
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragment).commit();
        }
    }
}
