/*
 * Shows a user's collections by hosting CollectionsFragment2 in frame_content and passing it the
 * user id and the type TYPE_USER as arguments; the activity itself only sets the title and the
 * back item.
 */
package com.velbetix.ycq.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.fragment.CollectionsFragment2;
import com.velbetix.ycq.view.NavigationBar;

import unnamed.AppConstants;

/**
 * A user's collections (opened from the profile): hosts CollectionsFragment2 for the user in the
 * extra userIdKey (the collected posts and news, newest first).
 */
public class UserCollectListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_collect_list);

        String userId = getIntent().getStringExtra(AppConstants.userIdKey);

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        // The title says 我的收藏 only when the extra matches the logged-in user's id; a missing extra
        // gives the plain title.
        if (userId != null && userId.equals(MyApplication.getInstance().getUserModel().getUser_id())) {
            navigationBar.setTitle("我的收藏");
        } else {
            navigationBar.setTitle("收藏");
        }
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                if (itemId == NavigationBar.ITEM_ICON) {
                    finish();
                }
            }
        });

        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putInt("type", CollectionsFragment2.TYPE_USER);
            args.putString(AppConstants.userIdKey, userId);
            Fragment fragment = Fragment.instantiate(this, CollectionsFragment2.class.getName(), args);
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragment).commit();
        }
    }
}
