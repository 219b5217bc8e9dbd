/* Stand-in for the Umeng feedback SDK's UMFeedbackService: lets the app's code run; no network. */
package com.umeng.fb;

import android.content.Context;

/**
 * Umeng feedback. There is no feedback service behind the stand-in, so no reply ever arrives
 * and there is nothing to notify.
 */
public class UMFeedbackService {

    public static void enableNewReplyNotification(Context context, NotificationType type) {
    }
}
