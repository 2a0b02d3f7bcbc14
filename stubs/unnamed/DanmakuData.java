// Plain stand-in of the danmaku renderer (DanmakuFlameMaster) that the app carries under its own
// names in package unnamed: no registry serves it and the renderer is not rebuilt. Written from its callers.
package unnamed;

/** A set of danmaku items for the renderer. */
public interface DanmakuData {

    boolean add(DanmakuItem item);
}
