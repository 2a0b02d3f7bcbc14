// Plain stand-in of the danmaku renderer (DanmakuFlameMaster) that the app carries under its own
// names in package unnamed: no registry serves it and the renderer is not rebuilt. Written from its callers.
package unnamed;

/** The renderer's drawing of items that repeat one another; no renderer is here, so it keeps nothing. */
public class DanmakuDuplicateFilter {
}
