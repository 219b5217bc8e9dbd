/* Stand-in for the Getui push SDK's PushManager: lets the app's code run; no network. */
package com.igexin.sdk;

import android.content.Context;

/**
 * Getui push control. The stand-in receives no pushes; it keeps the push state the app sets:
 * whether the push service is started and whether push is turned on.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private boolean serviceStarted;
    private boolean pushOn;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the push service. */
    public synchronized void initialize(Context context) {
        serviceStarted = true;
    }

    public synchronized void turnOnPush(Context context) {
        pushOn = true;
    }

    public synchronized void turnOffPush(Context context) {
        pushOn = false;
    }

    /** True while push is turned on and the service has not been stopped. */
    public synchronized boolean isPushTurnedOn(Context context) {
        return pushOn && serviceStarted;
    }

    /** Stops the push service; initialize starts it again. */
    public synchronized void stopService(Context context) {
        serviceStarted = false;
    }
}
