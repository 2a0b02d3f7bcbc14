package unnamed;

/**
 * 播放器视图回调接口
 */
public interface PlayerViewCallback {
    
    /**
     * 控制器可见性改变回调
     * @param visible 控制器是否可见
     */
    void onControlsVisibilityChanged(boolean visible);
    
    /**
     * 控制器显示回调
     */
    void onControlsShow();
    
    /**
     * 控制器隐藏回调
     */
    void onControlsHide();
    
    /**
     * 控制器重置回调
     */
    void onControlsReset();

    /** The sponsor view's countdown ran out (PlayerControlOverlay). */
    void onCountdownFinished();

    /** A close or back button of an overlay was tapped. */
    void onCloseClick();

    /** The sponsor view's "learn more" was tapped. */
    void onUnderstandClick();

    /** The sponsor button was tapped, from the full-screen sponsor view or the small one. */
    void onSponsorClick(boolean isFullScreen);
}
