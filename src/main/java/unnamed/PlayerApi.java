/*
 * Contract for a player that covers preparing remote or local sources, playback control, position
 * and state queries, and setters for looping, user agent, listener and host; BasePlayer supplies
 * the prepare routing and these setters.
 */
package unnamed;

public interface PlayerApi {

    void prepareLocal(String dataSourceUrl, boolean looping, PlayerListener listener);
    void prepare(String dataSourceUrl, boolean looping, PlayerListener listener);
    long getDuration2();
    long getCurrentPosition2();
    boolean isReady();
    boolean isPlaying();
    int getPlaybackState();
    String getDataSourceUrl();
    void start();
    void pause();
    void stop();
    void seekTo(long position);
    void setLooping(boolean looping);
    void setUserAgent(String userAgent);
    void setListener(PlayerListener listener);
    void setHost(String flag);
    void reset();
    void release();
    void destroy();
}
