package unnamed;

/**
 * Plays voice clips by path or url (PlayerManager: remote clips are downloaded first) and reports
 * to one AudioPlayerListener.
 */
public interface MediaPlayer2 {

    void setListener(AudioPlayerListener listener);

    AudioPlayerListener getListener();

    void play(String filePath);

    void stop();

    void release();

    /** True for a path with no scheme or a file: scheme. */
    boolean isLocalSource(String path);

    long getDuration();

    long getCurrentPosition();

    boolean isPlaying();

    /** Pauses playback; a player that cannot pause stops instead. */
    default void pause() {
        stop();
    }

    /**
     * Whether filePath is already loaded and can play at once; a player that keeps no loaded
     * source answers false, so callers show loading until playback starts.
     */
    default boolean isLoaded(String filePath) {
        return false;
    }
}
