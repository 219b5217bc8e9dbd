/*
 * Classifies the device connection through ConnectivityManager. getNetworkType checks Wi-Fi before
 * mobile, so a device with both reports Wi-Fi, and it returns the values of the NETWORK_
 * constants. isNetworkAvailable instead asks whether the active network is available.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    public static int getNetworkType(Context context) {
        if (context != null) {
            ConnectivityManager manager;
            if ((manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)) != null) {
                NetworkInfo networkInfo = null;
                if ((networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)) != null) {
                    NetworkInfo.State wifiState;
                    // CONNECTING counts here as well as CONNECTED, so a Wi-Fi link that is still
                    // being set up already yields 1.
                    if ((wifiState = networkInfo.getState()) == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
                        return 1;
                    }
                }

                if ((networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)) != null) {
                    NetworkInfo.State mobileState;
                    if ((mobileState = networkInfo.getState()) == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING) {
                        return 2;
                    }
                }
            }

        }
        // Reached for a null context, a missing service, or when neither network is connected or
        // connecting.
        return 0;
    }

    /**
     * 판단 mobile net or wifi net is valid
     * @return -true
     * @return -false
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean available = false;
            // With no active network the result is false; otherwise it is that network's
            // isAvailable flag.
            if (manager.getActiveNetworkInfo() != null) {
                available = manager.getActiveNetworkInfo().isAvailable();
                return available;
            }
        }
        return false;
    }
}
