package com.velbetix.ycq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velbetix.ycq.R;
import com.velbetix.ycq.fragment.SettingsFragment;
import com.velbetix.ycq.view.NavigationBar;

/**
 * Settings (opened from the home's overflow menu): hosts SettingsFragment (profile, push and
 * private-message switches, Weibo binding, block list, feedback, upgrade check, log-out).
 */
public class SettingsActivity extends BaseFragmentActivity {

    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("设置");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                if (itemId == NavigationBar.ITEM_ICON) {
                    finish();
                }
            }
        });

        // After re-creation the manager already holds the restored fragment, so a new one is added
        // only on a first start, never stacked.
        fragment = getSupportFragmentManager().findFragmentById(R.id.frame_content);
        if (fragment == null) {
            fragment = new SettingsFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragment).commit();
        }
    }

    /** The Weibo sign-in the fragment starts answers here; the fragment hands it to the SDK. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded for every request code, so whatever the fragment started gets its result. The
        // fragment is always set by onCreate before this runs.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
