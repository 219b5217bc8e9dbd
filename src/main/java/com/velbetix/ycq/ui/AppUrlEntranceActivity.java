/*
 * Turns an incoming link, the intent's data URI, into launches of in-app screens and then closes
 * itself without showing anything. Each branch tests substrings of the whole URI text rather than
 * parsed path parts. The branches are not exclusive, so one link can start several activities, all
 * built from one shared Intent. Ids are always the text after the last slash. Start and stop are
 * reported to the NBS state monitor.
 */
package com.velbetix.ycq.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.velbetix.ycq.activities.MainActivity;
import com.velbetix.ycq.app.MyApplication;

import unnamed.AppConstants;

@NBSInstrumented
public class AppUrlEntranceActivity extends Activity {
    /**
     * Overwritten by every branch that matches; read only inside onCreate.
     */
    String lastSegment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = this.getIntent().getData();
        // With no link, there is nothing to route, so the activity closes without starting
        // anything.
        if (data == null) {
            this.finish();
            return;
        }
        // One Intent serves every branch, so extras set by an earlier match remain in later
        // launches and each branch replaces only the class.
        Intent intent = new Intent();
        String str = data.toString();
        if (str.contains("home")) {
            intent.setClass(AppUrlEntranceActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // Clears the task flags so a later match in the same link does not also wipe the task.
            intent.setFlags(0);
        }
        if (str.contains("my-notification")) {
            intent.setClass(AppUrlEntranceActivity.this, NotificationActivity.class);
            startActivity(intent);
        }
        if (str.contains("competition-news")) {
            intent.setClass(AppUrlEntranceActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            intent.setFlags(0);
        }
        // For example, ".../group/42" opens the group page with id "42" and joinOnEnter true,
        // while ".../group/post/7" goes to the next branch instead.
        if (str.contains("group") && !str.contains("post")) {
            lastSegment = data.toString().substring(data.toString().lastIndexOf("/") + 1);
            intent.setClass(AppUrlEntranceActivity.this, GroupDetailActivity.class);
            intent.putExtra(AppConstants.groupIdKey, lastSegment);
            intent.putExtra("joinOnEnter",true);
            startActivity(intent);
        }
        if (str.contains("group") && str.contains("post")) {
            lastSegment = data.toString().substring(data.toString().lastIndexOf("/") + 1);
            intent.setClass(AppUrlEntranceActivity.this, PostDetailActivity.class);
            intent.putExtra(AppConstants.postIdKey, lastSegment);
            intent.putExtra("type", AppConstants.groupPostKey);
            startActivity(intent);
        }
        // "competition-news" also contains "competition", so it is excluded here; a link ending in
        // "/" leaves an empty segment and nothing is started.
        if (str.contains("competition") && !str.contains("post") && !str.contains("competition-news")) {
            lastSegment = data.toString().substring(data.toString().lastIndexOf("/") + 1);
            if (!TextUtils.isEmpty(lastSegment)) {
                intent.setClass(AppUrlEntranceActivity.this, MatchDetailActivity.class);
                intent.putExtra(AppConstants.matchIdKey, lastSegment);
                startActivity(intent);
            }
        }
        // A "competition-news" link that also contains "post" still matches here.
        if (str.contains("competition") && str.contains("post")) {
            lastSegment = data.toString().substring(data.toString().lastIndexOf("/") + 1);
            intent.setClass(AppUrlEntranceActivity.this, PostDetailActivity.class);
            intent.putExtra(AppConstants.postIdKey, lastSegment);
            intent.putExtra("type", AppConstants.competitionPostKey);
            startActivity(intent);
        }
        // Matches "user" anywhere in the link, so it can fire together with other branches.
        if (str.contains("user")) {
            lastSegment = data.toString().substring(data.toString().lastIndexOf("/") + 1);
            intent.setClass(AppUrlEntranceActivity.this, UserProfileActivity.class);
            intent.putExtra(AppConstants.userIdKey, lastSegment);
            startActivity(intent);
        }
        if (str.contains("sports/member")) {
            lastSegment = data.toString().substring(data.toString().lastIndexOf("/") + 1);
            intent.setClass(AppUrlEntranceActivity.this, PlayerActivity.class);
            intent.putExtra("person_id", lastSegment);
            // The link names no sport; the page needs one for its tabs: soccer, the requests' default.
            intent.putExtra("ball_type", "soccer");
            startActivity(intent);
        }
        if (str.contains("sports/team")) {
            lastSegment = data.toString().substring(data.toString().lastIndexOf("/") + 1);
            intent.setClass(AppUrlEntranceActivity.this, TeamActivity.class);
            intent.putExtra("team_id", lastSegment);
            intent.putExtra("ball_type", "soccer");
            startActivity(intent);
        }
        if (str.contains("message/room")) {
            lastSegment = data.toString().substring(data.toString().lastIndexOf("/") + 1);
            // Skip opening the chat when that room is already in the foreground
            Activity activity = MyApplication.getInstance().getCurrentActivity();
            // A null current activity fails instanceof, so the chat still opens; room ids are
            // compared ignoring case.
            if (!(activity instanceof ChatActivity) || !lastSegment.equalsIgnoreCase(((ChatActivity) activity).getRoomId())) {
                intent.setClass(AppUrlEntranceActivity.this, ChatActivity.class);
                intent.putExtra(AppConstants.roomIdKey, lastSegment);
                startActivity(intent);
            }
        }
        // Runs on every path, even when no branch matched.
        finish();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with activityStopped in onStop, so the monitor sees every start matched by a
        // stop.
        NBSApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped();
    }
}
