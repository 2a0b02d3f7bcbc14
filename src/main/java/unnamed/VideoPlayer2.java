package unnamed;

import android.support.annotation.ColorRes;

/**
 * A video player shown inside a container view (VideoPlayerManager), as the video screens drive
 * it. Its events go to the PlayerCallback it was created with.
 */
public interface VideoPlayer2 {

    /** Puts a fresh video view into the container; needsRebind re-attaches the player when ready. */
    void createVideoView(boolean needsRebind);

    boolean isVideoViewReady();

    /** Sets the video to play next; prepare() opens it. */
    void setDataSource(String videoUrl);

    void setDataSource(String videoUrl, boolean playWhenReady);

    void prepare();

    void play(String videoUrl);

    void preparePlayer(String videoUrl, boolean playWhenReady);

    void setPlayWhenReady(boolean playWhenReady);

    void start();

    void pause();

    void seekTo(long msec);

    void reset();

    void stop();

    void stopPlayer();

    /** Unregisters and releases the player; the instance is not used again. */
    void destroy();

    /** Restores the player and its surface when the screen comes back. */
    void onResume();

    void attachSurfaceAndStart();

    boolean isPlayerActive();

    boolean isPlayerPrepared();

    boolean isPlaying();

    boolean isPaused();

    boolean isCompleted();

    boolean isBuffering();

    boolean isLandscape();

    long getCurrentPosition();

    long getDuration();

    void drawBackground(@ColorRes int color);

    void showBackground();
}
