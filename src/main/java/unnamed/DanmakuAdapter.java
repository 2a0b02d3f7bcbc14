package unnamed;

import com.privetix.skeleton.modules.danmaku.Danmaku;

/**
 * Holder-based adapter: subclasses create and bind holders, while the display and recycle hooks
 * default to no-ops.
 */
public abstract class DanmakuAdapter {

    public abstract DanmakuViewHolder createViewHolder(int viewType);

    public abstract void bindViewHolder(int position, DanmakuViewHolder viewHolder, Danmaku danmaku);

    /**
     * A single view type, 0, unless overridden.
     */
    public int getItemViewType(int position, Danmaku danmaku) {
        return 0;
    }

    public void onDanmakuDisplay(IDanmakuController controller, DanmakuItem item, Danmaku danmaku, boolean fromMySend) {}

    public void onViewRecycled(int position, DanmakuViewHolder holder, Danmaku danmaku) {}

    /**
     * Default recycling calls recycle on the danmaku and ignores null; an override that skips it
     * leaves the danmaku unrecycled.
     */
    public void onDanmakuRecycle(Danmaku danmaku) {
        if (danmaku != null) {
            danmaku.recycle();
        }
    }
}
