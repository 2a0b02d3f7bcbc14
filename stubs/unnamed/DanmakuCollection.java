// Plain stand-in of the danmaku renderer (DanmakuFlameMaster) that the app carries under its own
// names in package unnamed: no registry serves it and the renderer is not rebuilt. Written from its callers.
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Danmaku items kept in the order they are added. */
public class DanmakuCollection implements DanmakuData {

    private final List<DanmakuItem> items = new ArrayList<>();

    @Override
    public boolean add(DanmakuItem item) {
        return items.add(item);
    }
}
