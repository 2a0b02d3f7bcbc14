/*
 * LogPrinter implementation that writes each tagged message at Android info level through Log.i.
 */
package unnamed;

import android.util.Log;

public class InfoLogger implements LogPrinter {
    @Override
    public void log(String tag, String message) {
        Log.i(tag, message);
    }
}
