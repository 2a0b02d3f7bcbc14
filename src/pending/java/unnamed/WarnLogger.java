package unnamed;

import android.util.Log;

/**
 * LogPrinter that writes every message at Android warn level through Log.w.
 */
public class WarnLogger implements LogPrinter {
    @Override
    public void log(String tag, String message) {
        Log.w(tag, message);
    }
}
