package unnamed;

import android.content.Context;
import android.os.PowerManager;

/**
 * Turns the screen on (for an incoming or ongoing call) when it is dark.
 */
public class ScreenWaker {

    /** How long the screen is held on, in milliseconds. */
    private static final long WAKE_MILLIS = 10_000L;

    private PowerManager.WakeLock wakeLock;

    @SuppressWarnings("deprecation")
    public void wakeUp(Context context) {
        PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        if (powerManager == null || powerManager.isInteractive()) {
            return;
        }
        release();
        wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "im:call");
        wakeLock.acquire(WAKE_MILLIS);
    }

    /** Lets the screen go dark again before WAKE_MILLIS are up (the call has stopped). */
    public void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
    }
}
