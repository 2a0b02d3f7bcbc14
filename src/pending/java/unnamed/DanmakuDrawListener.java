package unnamed;

import com.privetix.skeleton.modules.danmaku.Danmaku;

/**
 * onDraw has the same arguments as DanmakuAdapter.onDanmakuDraw; onRemoved reports a danmaku
 * leaving a view.
 */
public interface DanmakuDrawListener {

    void onDraw(DanmakuDrawer drawer, DanmakuView view, Danmaku danmaku, boolean state);

    void onRemoved(DanmakuView view, Danmaku danmaku);
}
