// Plain stand-in of the danmaku renderer (DanmakuFlameMaster) that the app carries under its own
// names in package unnamed: no registry serves it and the renderer is not rebuilt. Written from its callers.
package unnamed;

/** Drives the drawing of a danmaku view; its Callback hears the frames and the items drawn. */
public class DanmakuRenderHandler {

    public interface Callback {

        void onTimerUpdate(DanmakuTimer timer);

        void onItemRendered(DanmakuItem drawItem);

        void onFrameStart();

        void onFrameEnd();
    }
}
