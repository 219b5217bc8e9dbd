package com.velbetix.ycq.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.velbetix.ycq.R;
import com.velbetix.ycq.fragment.UserTeamListFragment;
import com.velbetix.ycq.view.NavigationBar;

import unnamed.AppConstants;

/**
 * A list of teams under a title bar: the teams a user follows ("type" 1 with
 * AppConstants.userIdKey) or the hot teams of a sport ("type" 2 with "ball_type"). The list is a
 * UserTeamListFragment, handed the same extras as its arguments; the title is the
 * AppConstants.titleKey extra.
 */
public class UserTeamListActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_team_list);

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        String title = getIntent().getStringExtra(AppConstants.titleKey);
        // A missing or empty title extra falls back to 关注的球队.
        navigationBar.setTitle(TextUtils.isEmpty(title) ? "关注的球队" : title);
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                if (itemId == 1) {
                    finish();
                }
            }
        });

        // Only on first creation. After a recreate, the restored fragment keeps these arguments,
        // and replacing it would drop its state.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // A missing "type" extra gives TYPE_TEAM_ID. Both the user id and "ball_type" are
            // passed along even when null, and the fragment picks the one its type needs.
            args.putInt("type", getIntent().getIntExtra("type", UserTeamListFragment.TYPE_TEAM_ID));
            args.putString(AppConstants.userIdKey, getIntent().getStringExtra(AppConstants.userIdKey));
            args.putString("ball_type", getIntent().getStringExtra("ball_type"));
            UserTeamListFragment fragment = new UserTeamListFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragment).commit();
        }
    }
}
