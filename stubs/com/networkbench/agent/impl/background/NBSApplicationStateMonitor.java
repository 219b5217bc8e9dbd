/* Stand-in for the networkbench (Tingyun) agent's NBSApplicationStateMonitor: lets the app's code run; no network. */
package com.networkbench.agent.impl.background;

/**
 * The monitoring agent's watch on whether the app is in the foreground. The activities report
 * each start and stop to it; the stand-in has no agent to tell, so the reports end here.
 */
public class NBSApplicationStateMonitor {
    private static final NBSApplicationStateMonitor INSTANCE = new NBSApplicationStateMonitor();

    public static NBSApplicationStateMonitor getInstance() {
        return INSTANCE;
    }

    public void activityStarted() {
    }

    public void activityStopped() {
    }
}
