// Plain stand-in of the danmaku renderer (DanmakuFlameMaster) that the app carries under its own
// names in package unnamed: no registry serves it and the renderer is not rebuilt. Written from its callers.
package unnamed;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;

/** The view that draws danmaku, as the controllers drive it. */
public interface DanmakuEngine {

    void setCallback(DanmakuRenderHandler.Callback callback);

    void prepare(DanmakuDataProvider provider, DanmakuContext context);

    void enableDanmakuDrawingCache(boolean enable);

    boolean isPrepared();

    boolean isRunning();

    long getCurrentTime();

    void addDanmaku(DanmakuItem item);

    void updateDanmaku(DanmakuItem item, boolean isCache);

    void seekTo(Long ms);

    void pause();

    void resume();

    void show();

    void hide();

    void onResume();

    void onPause();

    void setReset(boolean reset);

    void clear();

    void release();
}
