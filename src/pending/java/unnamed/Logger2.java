package unnamed;

import android.util.Log;

/**
 * [LOG相关]
 */

public class Logger2 {

    public static void debug(String tag, String msg) {
        if (HttpDnsAgent.enabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (HttpDnsAgent.enabled) {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (HttpDnsAgent.enabled) {
            Log.e(tag, msg);
        }
    }
}
