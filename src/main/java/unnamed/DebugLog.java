/*
 * A logging facade whose methods all have empty bodies, so every call is a no-op, and enabled is a
 * constant false.
 */
package unnamed;

public class DebugLog {

    public static final boolean enabled = false;

    public static void verbose(String tag, String msg) {
    }

    public static void debug(String tag, String msg) {
    }

    public static void info(String tag, String msg) {
    }

    public static void warning(String tag, String msg) {
    }

    public static void error(String tag, String msg) {
    }
}
