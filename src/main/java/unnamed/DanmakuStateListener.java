/*
 * Declares callbacks for a danmaku display's state: readiness, show, hide, reset, progress and
 * restoring after a drag is released.
 */
package unnamed;

public interface DanmakuStateListener {

    /**
     * 弹幕就绪
     */
    boolean isReady();
    /**
     * 弹幕显示
     */
    void onShow();
    /**
     * 弹幕隐藏
     */
    void onHide();
    /**
     * 弹幕重设
     */
    void onReset();
    /**
     * 弹幕进度通知
     */
    void onProgress(int progress);
    /**
     * 拖动松开后恢复原状
     */
    void onRestore();

}
