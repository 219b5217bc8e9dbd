package com.velbetix.ycq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velbetix.ycq.events.match.SetHomeTeamEvent;

import de.greenrobot.event.EventBus;

import unnamed.AppConstants;

/**
 * Set the user's home team: the ChooseHomeTeamActivity screen (its TeamListFragment rows send the
 * SetHomeTeamRequest), which closes once the home team is set and returns RESULT_OK with the new
 * Team under AppConstants.teamKey, as UserProfileActivity reads it. The sign-up's next step that
 * the team list opens (RecommendedGroupActivity) is left out, since this screen goes back to its
 * caller. No extras.
 */
public class SetHomeTeamListActivity extends ChooseHomeTeamActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationBar.setTitle("设置主队");
        // Guarded because EventBus rejects registering the same instance twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Errors on unregister are swallowed so teardown always finishes.
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        // Only the launch of RecommendedGroupActivity is dropped. An intent without an explicit
        // component passes through to super unchanged.
        if (intent.getComponent() != null
                && RecommendedGroupActivity.class.getName().equals(intent.getComponent().getClassName())) {
            return;
        }
        super.startActivityFromFragment(fragment, intent, requestCode, options);
    }

    /** The team list's reply: the request is the fragment's, so any success while open is ours. */
    public void onEventMainThread(SetHomeTeamEvent event) {
        // Cached replies, failures and replies without a Team leave the screen open. Only a fresh
        // success carrying a Team closes it.
        if (event.isFromCache || event.result != 0 || event.data == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(AppConstants.teamKey, event.data);
        setResult(RESULT_OK, data);
        finish();
    }
}
