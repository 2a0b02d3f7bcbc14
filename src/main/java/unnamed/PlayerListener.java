/*
 * Callbacks through which a player reports video size, playback progress, errors with a what
 * value, and playback state changes.
 */
package unnamed;

public interface PlayerListener {
    void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio);

    void onProgress(long currentPosition, long duration, int percent);

    void onError(Exception e, int what);

    void onStateChanged(boolean playWhenReady, int playbackState);
}
