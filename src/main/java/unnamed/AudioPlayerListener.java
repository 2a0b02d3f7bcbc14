package unnamed;

/**
 * Events of one voice clip's playback (PlayerManager and the other MediaPlayer2 players). The
 * last three are optional to handle.
 */
public interface AudioPlayerListener {

    /** Playback began. */
    void onStarted();

    /** Played to the end. */
    void onCompleted();

    /** Stopped before the end. */
    void onStopped();

    /** Download or playback failed; message may be null. */
    void onFailed(String message);

    /** A remote clip finished downloading to filePath and is about to play. */
    default void onDownloadSuccess(String filePath) {
    }

    /** Position in milliseconds, sent while playing. */
    default void onProgress(long position) {
    }

    /** The player was released. */
    default void onReleased() {
    }
}
