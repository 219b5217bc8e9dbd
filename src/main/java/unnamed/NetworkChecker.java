package unnamed;

import android.content.Context;

/**
 * Tells whether the device has a network connection; the three methods are the same check under
 * the names the screens use.
 */
public class NetworkChecker {

    /**
     * isConnected and isAvailable both end here, in NetworkUtils.
     */
    public boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }
}
