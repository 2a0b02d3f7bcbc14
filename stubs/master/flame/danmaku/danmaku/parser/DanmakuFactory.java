// Plain stand-in of DanmakuFlameMaster (master.flame.danmaku) for this app (the real renderer is not rebuilt here), written from its callers.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import unnamed.DanmakuItem;

/** Makes danmaku items of a given type (1: scrolling right to left). */
public class DanmakuFactory {

    public DanmakuItem createDanmaku(int type, DanmakuContext context) {
        return new DanmakuItem(type);
    }
}
