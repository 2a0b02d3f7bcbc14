package unnamed;

import android.content.Context;

/**
 * The app's polling contract (AppPollingManager, VideoDetailController.getPollingManager): start
 * and stop the heartbeat, location and activity polls, a running query, the heartbeat interval
 * and a location report with its request code.
 */
public interface PlaybackController {

    void reportLocation(int what);

    void setInterval(long intervalMs);

    boolean isRunning();

    void start();

    void stop();

    /** Starts the polls for the signed-in user (LoginManager2, after a login). */
    default void start(Context context) {
        start();
    }

    /** Stops them at logout. */
    default void clear() {
        stop();
    }
}
