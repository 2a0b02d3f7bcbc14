// Plain stand-in of DanmakuFlameMaster (master.flame.danmaku) for this app (the real renderer is not rebuilt here), written from its callers.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import unnamed.DanmakuDataProvider;
import unnamed.DanmakuEngine;
import unnamed.DanmakuItem;
import unnamed.DanmakuRenderHandler;

/**
 * The view that scrolls danmaku over a video. No renderer is here: it is never prepared, never
 * runs, draws nothing and its clock stays at 0; items handed to it are dropped. show and hide
 * set the view's visibility.
 */
public class DanmakuView extends View implements DanmakuEngine {

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCallback(DanmakuRenderHandler.Callback callback) {
    }

    public void prepare(DanmakuDataProvider provider, DanmakuContext context) {
    }

    public void addDanmaku(DanmakuItem item) {
    }

    public void updateDanmaku(DanmakuItem item, boolean isCache) {
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public boolean isPrepared() {
        return false;
    }

    public boolean isRunning() {
        return false;
    }

    public long getCurrentTime() {
        return 0;
    }

    public void seekTo(Long ms) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void setReset(boolean reset) {
    }

    public void clear() {
    }

    public void release() {
    }
}
