// Plain stand-in of the danmaku renderer (DanmakuFlameMaster) that the app carries under its own
// names in package unnamed: no registry serves it and the renderer is not rebuilt. Written from its callers.
package unnamed;

/** Hands each item to its Listener before it is drawn into the cache and when its cache is freed. */
public class DanmakuEventHandler {

    public interface Listener {

        void onFilter(DanmakuItem item, boolean isDrawCache);

        void onClear(DanmakuItem item);
    }
}
