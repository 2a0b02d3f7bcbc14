package unnamed;

/**
 * Playback hooks (start, pause, stop), as returned by DanmakuContext2.getPlaybackListener.
 */
public interface DanmakuLifecycle {

    void onDanmakuStart();

    void onDanmakuPause();

    void onDanmakuStop();
}
