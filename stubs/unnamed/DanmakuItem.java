// Plain stand-in of the danmaku renderer (DanmakuFlameMaster) that the app carries under its own
// names in package unnamed: no registry serves it and the renderer is not rebuilt. Written from its callers.
package unnamed;

import master.flame.danmaku.danmaku.model.GlobalFlagValues;

/** One danmaku as the renderer draws it: its text, colours, time and the app's Danmaku it came from. */
public class DanmakuItem {

    public final int type;
    public CharSequence text;
    public int textColor;
    public int strokeColor;
    public int shadowColor;
    public float shadowRadius;
    public float strokeWidth;
    public int underlineColor;
    public byte alpha;
    public int visibility;
    public int order;
    public GlobalFlagValues displayContext;
    public Object danmaku;
    public DanmakuRepeat repeatController;
    private long time;
    private DanmakuEngine view;

    public DanmakuItem(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setView(DanmakuEngine view) {
        this.view = view;
    }
}
