package unnamed;

import com.privetix.skeleton.modules.danmaku.Danmaku;

/**
 * Holder-based adapter: subclasses create and bind holders, while the draw and attach hooks
 * default to no-ops.
 */
public abstract class DanmakuAdapter {

    public abstract DanmakuViewHolder onCreateViewHolder(int viewType);

    public abstract void bindViewHolder(int position, DanmakuViewHolder viewHolder, Danmaku danmaku);

    /**
     * A single view type, 0, unless overridden.
     */
    public int getViewType(int position, Danmaku danmaku) {
        return 0;
    }

    public void onDanmakuDraw(DanmakuDrawer drawer, DanmakuView view, Danmaku danmaku, boolean state) {}

    public void onDanmakuAttached(int position, DanmakuViewHolder view, Danmaku danmaku) {}

    /**
     * Default recycling calls recycle on the danmaku and ignores null; an override that skips it
     * leaves the danmaku unrecycled.
     */
    public void onDanmakuRecycled(Danmaku danmaku) {
        if (danmaku != null) {
            danmaku.recycle();
        }
    }
}
