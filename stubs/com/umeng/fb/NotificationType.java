/* Stand-in for the Umeng feedback SDK's NotificationType: lets the app's code run; no network. */
package com.umeng.fb;

/**
 * How the user is told about a new reply to their feedback.
 */
public enum NotificationType {
    NotificationBar
}
