package unnamed;

/**
 * Events of a VideoPlayer2 as the screens that show a video receive them, always on the main
 * thread. Playback states are 1 suspended, 2 buffering, 3 ready, 4 ended. The events a screen may
 * not care about have empty defaults.
 */
public interface PlayerCallback {

    void onPrepared();

    /** @return true when the screen handled the error */
    boolean onError(int what, int extra);

    void onStateChanged(boolean playWhenReady, int playbackState);

    /** Positions in milliseconds; bufferPercentage 0 to 100. */
    void onProgress(long position, long duration, int bufferPercentage);

    void onVideoSizeChanged(int width, int height);

    /** A new frame was drawn on the video surface. */
    void onSurfaceUpdated();

    default void onCompletion() {
    }

    default void onStart() {
    }

    default void onStop() {
    }

    default void onReleased() {
    }

    default void onSeekComplete() {
    }

    default void onLoadingChanged() {
    }

    default void onSurfaceCreated() {
    }

    default void onSurfaceSizeChanged() {
    }

    default void onSurfaceDestroyed() {
    }
}
