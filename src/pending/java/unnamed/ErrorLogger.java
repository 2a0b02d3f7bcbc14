/*
 * LogPrinter implementation that sends every tagged message to Android's error log through Log.e.
 */
package unnamed;

import android.util.Log;

public class ErrorLogger implements LogPrinter {
    @Override
    public void log(String tag, String message) {
        Log.e(tag, message);
    }
}
