package unnamed;

import android.view.Surface;

/**
 * One video decoder (BasePlayer2 and its subclasses such as IjkPlayerHelper2), driven by
 * VideoPlayerManager. States as in PlaybackCallback: 1 suspended, 2 buffering, 3 ready, 4 ended.
 */
public interface PlayerView {

    void open(String videoUrl, boolean playWhenReady, PlaybackCallback listener);

    void openLive(String videoUrl, boolean playWhenReady, PlaybackCallback listener);

    void setListener(PlaybackCallback listener);

    void setUserAgent(String userAgent);

    String getSourceUrl();

    void setCachePath(String path);

    void setMuted(boolean muted);

    /** Hands the decoder to the view that shows it, which binds its surface. */
    void deliverPlayer(PlayerConsumer consumer);

    void setSurface(Surface surface);

    int getVideoWidth();

    int getVideoHeight();

    void setVolume(float leftVolume, float rightVolume);

    void initPlayer();

    void start();

    void pausePlayback();

    void stopPlayback();

    void seekTo(long position);

    void releasePlayer();

    /** Releases a prepared player at once, stops and releases an unprepared one. */
    void releaseOrStop();

    boolean isReleased();

    boolean isPrepared();

    boolean isPlaying();

    boolean getPlayWhenReady();

    int getState();

    long getCurrentPosition3();

    long getDuration3();
}
