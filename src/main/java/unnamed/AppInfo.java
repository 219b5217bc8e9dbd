package unnamed;

import com.velbetix.ycq.app.MyApplication;

/**
 * Facts about the installed app.
 */
public class AppInfo {

    /** The version name of the app. */
    public static String getVersion() {
        // Reads through the application instance, so callers need no Context.
        return MyApplication.getVersionName(MyApplication.getInstance());
    }
}
