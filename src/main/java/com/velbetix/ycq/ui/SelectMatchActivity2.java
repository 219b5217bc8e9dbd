package com.velbetix.ycq.ui;

import android.os.Bundle;

import com.velbetix.ycq.R;
import com.velbetix.ycq.fragment.SelectMatchFragment;
import com.velbetix.ycq.view.NavigationBar;

/**
 * Picks the match a new review is about: SelectMatchFragment (赛程 / 我关注的) under a title bar.
 * A tap on a match opens ComposePublishActivity for it and closes this screen. No extras.
 */
public class SelectMatchActivity2 extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_match);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("选择比赛");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemCode) {
                if (itemCode == 1) {
                    finish();
                }
            }
        });
        // Added only on first creation. After recreation the fragment manager restores the
        // fragment itself, and replacing it again would reset the match list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_content, new SelectMatchFragment()).commit();
        }
    }
}
