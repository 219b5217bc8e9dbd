/* Stand-in for the Umeng update SDK's UmengUpdateAgent: lets the app's code run; no network. */
package com.umeng.update;

import android.content.Context;

/**
 * Umeng's update check. There is no update service behind the stand-in, so the check finds no
 * newer version and shows nothing. (The app's own upgrade check goes through its server.)
 */
public class UmengUpdateAgent {

    public static void update(Context context) {
    }
}
