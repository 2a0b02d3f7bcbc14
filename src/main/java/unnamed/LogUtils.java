/*
 * Writes Android debug and info log lines only when both AgentInit.debugMode and
 * AgentInit.showDebug are true; otherwise each call does nothing.
 */
package unnamed;

import android.util.Log;

public class LogUtils {
    public static void debug(String tag, String content) {
        if (AgentInit.debugMode && AgentInit.showDebug) {
            Log.d(tag, content);
        }
    }

    public static void info(String tag, String content) {
        if (AgentInit.debugMode && AgentInit.showDebug) {
            Log.i(tag, content);
        }
    }
}
