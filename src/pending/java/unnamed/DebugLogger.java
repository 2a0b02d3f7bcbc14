package unnamed;

import android.util.Log;

/**
 * LogPrinter that writes every message at Android debug level through Log.d.
 */
public class DebugLogger implements LogPrinter {
    @Override
    public void log(String tag, String message) {
        Log.d(tag, message);
    }
}
