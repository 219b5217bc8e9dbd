/*
 * Hosts UserCompetitionFragment for the user in the userIdKey extra, passed on as its only
 * argument, under a title that depends on whether that user is the logged-in one.
 */
package com.velbetix.ycq.ui;

import android.os.Bundle;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.fragment.UserCompetitionFragment;
import com.velbetix.ycq.view.NavigationBar;

import unnamed.AppConstants;

/**
 * The matches and competitions a user follows: UserCompetitionFragment (单场比赛 / 联赛或杯赛)
 * under a title bar. Extra: userIdKey (the user; the title says "我" for the logged-in user).
 */
public class UserCompetitionActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_competition);
        String userId = getIntent().getStringExtra(AppConstants.userIdKey);
        // A missing user id counts as someone else and gives the TA title.
        boolean self = userId != null && userId.equals(MyApplication.getInstance().getUserModel().getUser_id());
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle(self ? "我关注的赛事" : "TA关注的赛事");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemCode) {
                // NavigationBar item 1 closes the screen; any other item does nothing.
                if (itemCode == 1) {
                    finish();
                }
            }
        });
        // On a recreation the fragment manager restores the fragment, so it is created only on the
        // first start.
        if (savedInstanceState == null) {
            UserCompetitionFragment fragment = new UserCompetitionFragment();
            Bundle args = new Bundle();
            args.putString(AppConstants.userIdKey, userId);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragment).commit();
        }
    }
}
