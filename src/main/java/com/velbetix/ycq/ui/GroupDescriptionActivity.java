/*
 * Displays the group description passed in the "description" extra under a fixed title, with a
 * back item that closes the screen.
 */
package com.velbetix.ycq.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.view.NavigationBar;

/**
 * Shows a group's full description (the "description" extra), opened from the group page header.
 */
public class GroupDescriptionActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_desc);

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("圈子简介");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                // Item 1 of the navigation bar is its back item.
                if (itemId == 1) {
                    finish();
                }
            }
        });

        String description = getIntent().getStringExtra("description");
        TextView descriptionText = (TextView) findViewById(R.id.tvGroupDescription);
        // TextUtils.isEmpty covers both a missing extra (null) and an empty one, so either shows
        // the placeholder text.
        descriptionText.setText(TextUtils.isEmpty(description) ? "暂无简介" : description);
    }
}
