// Plain stand-in of the danmaku renderer (DanmakuFlameMaster) that the app carries under its own
// names in package unnamed: no registry serves it and the renderer is not rebuilt. Written from its callers.
package unnamed;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;

/** Gives the renderer its danmaku, made by a subclass with the context the view was prepared with. */
public abstract class DanmakuDataProvider {

    protected DanmakuContext context;

    protected abstract DanmakuData createDanmakuData();
}
