package com.velbetix.ycq.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velbetix.ycq.R;
import com.velbetix.ycq.fragment.GroupMyFragment;
import com.velbetix.ycq.view.NavigationBar;

/**
 * All the groups related to a competition, team or player (the "more" row of the related
 * discussions): hosts GroupMyFragment of type TYPE_RELATED, which reads the "keyword", "model_id"
 * and "model_name" extras passed on as its arguments.
 */
public class MoreRelatedGroupActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_related_group);

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("相关圈子");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                // Item 1 closes the screen; other items are ignored.
                if (itemId == 1) {
                    finish();
                }
            }
        });

        // After recreation the fragment manager restores the fragment with its arguments.
        // Replacing it again would throw away its state.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putInt("type", GroupMyFragment.TYPE_RELATED);
            // Extras that are absent pass on as null.
            args.putString("keyword", getIntent().getStringExtra("keyword"));
            args.putString("model_id", getIntent().getStringExtra("model_id"));
            args.putString("model_name", getIntent().getStringExtra("model_name"));
            Fragment fragment = Fragment.instantiate(this, GroupMyFragment.class.getName(), args);
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragment).commit();
        }
    }
}
