package unnamed;

/**
 * Notified when a DanmakuView attaches, and on show and hide.
 */
public interface DanmakuViewCallback {

    void onAttach(DanmakuView view);

    void onShow();

    void onHide();
}
