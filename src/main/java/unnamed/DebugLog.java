/*
 * Static wrapper over android.util.Log that writes only while logging is switched on. The flag
 * starts off and is shared by the whole process, so one setEnabled(true) call turns on output for
 * every caller.
 */
package unnamed;

import android.util.Log;

public class DebugLog {
    private static boolean enabled = false;

    public static void setEnabled(Boolean enabled) {
        DebugLog.enabled = enabled;
    }

    public static void info(String tag, String msg) {
        // A null tag or message is dropped silently instead of reaching Log.
        if (enabled && tag != null&&msg!=null) {
            Log.i(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled && tag != null&&msg!=null) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled && tag != null&&msg!=null) {
            Log.e(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (enabled && tag != null&&msg!=null) {
            Log.v(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled && tag != null&&msg!=null) {
            Log.w(tag, msg);
        }
    }
}
