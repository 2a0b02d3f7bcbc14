package unnamed;

/**
 * Notified when the danmaku view is ready to start, when an item is drawn and when drawing ends.
 */
public interface DanmakuViewCallback {

    void onDanmakuStart();

    void onDanmakuUpdate(DanmakuItem item);

    void onDanmakuEnd();
}
