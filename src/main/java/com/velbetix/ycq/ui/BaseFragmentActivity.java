/*
 * Base for support-library fragment activities with the same lifecycle handling as BaseActivity: a
 * startTime id at creation, data and view cleanup on destroy, NBS start and stop reporting, and
 * helper cancellation on stop. On resume it registers as the current activity and sets the
 * action-bar icon, but it makes no analytics calls, excludes no screen and has no fallback icon.
 */
package com.velbetix.ycq.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.velbetix.ycq.app.MyApplication;

import unnamed.DataRepository;
import unnamed.DateUtils;
import unnamed.ImageLoader;
import unnamed.UiUtils;

@NBSInstrumented
public abstract class BaseFragmentActivity extends FragmentActivity {
    public long startTime;
    /** The last startTime taken: screens made in one millisecond still get an id each. */
    private static long lastStartTime;
    public ImageLoader lifecycleHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The clock reading is raised to one past the last id when needed, so 1000 after 1000
        // gives 1001. This static counter is separate from BaseActivity's.
        startTime = Math.max(DateUtils.getChinaTimeMillis(), lastStartTime + 1);
        lastStartTime = startTime;
        lifecycleHelper = new ImageLoader();

    }

    @Override
    protected void onDestroy() {
        DataRepository.getInstance().clearEntity(startTime);
        UiUtils.recycleViewTree(findViewById(android.R.id.content));
        super.onDestroy();
    }
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted();
        super.onStart();

    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped();
        super.onStop();
        lifecycleHelper.cancelAll();
    }

    @Override
    protected void onResume() {
        super.onResume();

        MyApplication.getInstance().setCurrentActivity(this);

        if ((getActionBar()!= null && MyApplication.getInstance().getCurrentIcon() != null)) {
            getActionBar().setIcon(MyApplication.getInstance().getCurrentIcon());
        }
    }

}
