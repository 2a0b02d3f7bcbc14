/*
 * Contract for a playable video with state constants 1 to 4. CaptionLoader reads
 * getCurrentPosition and getDuration from it and divides both by 1000, treating them as
 * milliseconds.
 */
package unnamed;

public interface VideoPlayer {
    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_PLAYING = 3;
    int STATE_PAUSED = 4;

    void prepare(String url, boolean autoPlay, PlayerListener listener);
    void prepareWithFlag(String url, boolean autoPlay, PlayerListener listener, boolean shouldTransition);
    void pause();
    void stop();
    void release();
    boolean isPrepared();
    void reset();
    long getCurrentPosition();
    String getDataSourceUrl();
    long getDuration();
    boolean getIsPlaying();
    int getPlaybackState();
    void setHost(String flag);
    void setUserAgent(String userAgent);
    void seekTo(long position);
    void play();
}
