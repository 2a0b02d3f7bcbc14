package unnamed;

/**
 * A MediaPlayer-backed audio player reporting to an AudioPlayerListener2. AudioPlayerManager and
 * AudioPlayerManager2 both implement it, under two sets of names for the same steps: each pair
 * below maps one name onto the other, and every implementation overrides one name of each pair.
 */
public interface AudioPlayer2 {

    /** Loads src and prepares it asynchronously (AudioPlayerManager2's name). */
    default void prepare(String src) {
        play(src);
    }

    /** Loads src and prepares it asynchronously (AudioPlayerManager's name). */
    default void play(String src) {
        prepare(src);
    }

    /** Starts playback, or once prepared if not yet (AudioPlayerManager2's name). */
    default void play() {
        start();
    }

    /** Starts playback, or once prepared if not yet (AudioPlayerManager's name). */
    default void start() {
        play();
    }

    default boolean isPrepared() {
        return isReady();
    }

    default boolean isReady() {
        return isPrepared();
    }

    default void setListener(AudioPlayerListener2 listener) {
        setPlayerCallback(listener);
    }

    default void setPlayerCallback(AudioPlayerListener2 listener) {
        setListener(listener);
    }

    void pause();

    void stop();

    void reset();

    void release();

    boolean isPlaying();

    void setProgressInterval(long intervalMs);

    long getDuration();
}
