// Plain stand-in of the danmaku renderer (DanmakuFlameMaster) that the app carries under its own
// names in package unnamed: no registry serves it and the renderer is not rebuilt. Written from its callers.
package unnamed;

/** How many more times an item is shown again after it has scrolled out. */
public class DanmakuRepeat {

    private final int repeatCount;

    public DanmakuRepeat(int repeatCount) {
        this.repeatCount = repeatCount;
    }
}
