package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * One main-thread Handler shared by the screens that post delayed tasks (control bar hiding, load
 * timeouts, call timers).
 */
public class HandlerUtil {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        MAIN_HANDLER.removeCallbacks(runnable);
    }

    /** Drops every task still waiting on the shared handler. */
    public static void removeAll() {
        MAIN_HANDLER.removeCallbacksAndMessages(null);
    }
}
