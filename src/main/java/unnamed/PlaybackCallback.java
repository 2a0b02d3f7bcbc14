package unnamed;

/**
 * Events of one PlayerView (the decoder side), as VideoPlayerManager and VideoEditPreviewActivity
 * receive them. Playback states are 1 suspended, 2 buffering, 3 ready, 4 ended.
 */
public interface PlaybackCallback {

    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    /** Positions in milliseconds; bufferPercentage 0 to 100. */
    void onProgressUpdate(long position, long duration, int bufferPercentage);

    void onPrepared(boolean playWhenReady);

    boolean onInfo(int what, int extra);

    boolean onError(int what, int extra);

    void onVideoSizeChanged(int width, int height, int pixelWidthHeightRatioNum, float pixelWidthHeightRatioDenom);

    /** Playback reached the end. */
    default void onCompletion() {
    }

    /** The player was released. */
    default void onReleased() {
    }
}
