package unnamed;

import android.content.Context;

/**
 * The network check as the requests and the compose screens create it, with their context.
 */
public class NetworkChecker2 extends NetworkChecker {

    /**
     * The context is not kept; each check takes its own context.
     */
    public NetworkChecker2(Context context) {
    }
}
