package unnamed;

/**
 * Callbacks of an AudioPlayer2 (AudioPlayerManager, AudioPlayerManager2), delivered on the
 * player's handler thread. Play states: 1 playing, 2 paused.
 */
public interface AudioPlayerListener2 {

    void onPrepared();

    void onError();

    void onCompletion();

    void onPlayStateChanged(int state);

    void onBufferingUpdate(int percent);

    /** Playback position in milliseconds, sent at the player's progress interval. */
    void onProgress(long position);
}
