package unnamed;

import com.privetix.skeleton.modules.danmaku.Danmaku;

/**
 * filter has the same arguments as DanmakuAdapter.onDanmakuDisplay and runs before an item is
 * drawn; clearText runs when the item's drawing is freed.
 */
public interface DanmakuDrawListener {

    void filter(IDanmakuController controller, DanmakuItem item, Danmaku danmaku, boolean fromCache);

    void clearText(DanmakuItem item, Danmaku danmaku);
}
