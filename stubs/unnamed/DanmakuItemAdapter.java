// Plain stand-in of the danmaku renderer (DanmakuFlameMaster) that the app carries under its own
// names in package unnamed: no registry serves it and the renderer is not rebuilt. Written from its callers.
package unnamed;

import android.view.View;

/** Draws danmaku from views made by an adapter; its ViewHolder holds one such view. */
public abstract class DanmakuItemAdapter {

    public abstract static class ViewHolder {

        protected final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
