// Plain stand-in of the danmaku renderer (DanmakuFlameMaster) that the app carries under its own
// names in package unnamed: no registry serves it and the renderer is not rebuilt. Written from its callers.
package unnamed;

public class DanmakuUtils {

    /** Puts the text on the item; null gives an empty text. */
    public static void setText(DanmakuItem item, CharSequence text) {
        item.text = text == null ? "" : text;
    }
}
