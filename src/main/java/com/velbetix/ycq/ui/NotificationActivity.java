package com.velbetix.ycq.ui;

import android.os.Bundle;

import com.velbetix.ycq.R;
import com.velbetix.ycq.fragment.NotificationFragment;
import com.velbetix.ycq.view.NavigationBar;

/**
 * Notifications (opened from the home's bell and from notification links): hosts
 * NotificationFragment, whose tabs are the messages (MessageFragment) and the followed matches'
 * news (NotifCompetitionFragment).
 */
public class NotificationActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("消息");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                if (itemId == NavigationBar.ITEM_ICON) {
                    finish();
                }
            }
        });

        // Only on a fresh start. After recreation the fragment manager restores
        // NotificationFragment itself, and replacing again would throw away the restored fragment
        // and its tab state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_content, new NotificationFragment()).commit();
        }
    }
}
