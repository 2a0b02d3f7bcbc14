package unnamed;

/**
 * The video page a barrage plays on. getDanmakuController returns the DanmakuEngine despite the
 * getter name, not the DanmakuController interface.
 */
public interface DanmakuHost extends LoadingStateView {

    DanmakuEngine getDanmakuController();

    boolean isBarrageVisible();

    boolean isRepeatAllowed();

    boolean isAdShowing();

    boolean isPlaying();

    long getPlayPosition();

    void requireLogin();

    void showTip(String tip);

    void onBindPhoneClick();

    void onTrackChanged(int state);

    void onDanmakuStart();

    void onDanmakuPause();

    void onDanmakuStop();
}
