package unnamed;

import android.content.Context;

/**
 * Device and first-launch helpers of the start and sign-up screens.
 */
public class AppUtils {

    /** The id this device is known by at log-in. */
    public static String getDeviceId(Context context) {
        return DeviceIdentity.getDeviceUuid();
    }

    /**
     * True until the home screen has been opened once on this install (the "virgin launch" flag
     * that the home screens clear).
     */
    public static boolean isFirstOpen(Context context) {
        return AppPreferences.isVirginLaunch(context);
    }

    /** Keeps the Weibo profile (JSON) of a user who signed in with Weibo. */
    public static void saveWeiboUser(Context context, String userId, String weiboUserJson) {
        // Stored per user under userId + "_weibo_user", so each account on the device keeps its
        // own profile.
        AppPreferences.setStringValue(context, userId + "_weibo_user", weiboUserJson);
    }
}
