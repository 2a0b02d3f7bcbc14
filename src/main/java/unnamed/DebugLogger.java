package unnamed;

import android.util.Log;

/**
 * LogPrinter that writes every message at Android debug level through Log.d. (The LogPrinter
 * interface it implemented stays out of the build: the built unnamed.LogPrinter is a class.)
 * info is the static form the voice-room statistics use: the app's info log (Logger2.info).
 */
public class DebugLogger {
    public void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Logger2.info(tag, message);
    }
}
