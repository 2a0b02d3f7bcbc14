package unnamed;

/**
 * Playback of a feed post's voice clip (DynamicVoicePresenter); the state is the one the
 * clicked voice view asks for.
 */
public interface AudioPlayListener {

    void onPlayStateChanged(int state);

    /** The clip is ready; time is its duration in milliseconds. */
    void onDuration(long time);

    /** code -1 loading failed, -2 download failed. */
    void onPlayError(int code, String msg);

    /** The clip played to its end. */
    void onPlayStop();

    void onPlayProgress(long playPosition);
}
