/*
 * Danmaku holder that only passes its item view to DanmakuItemAdapter.ViewHolder.
 */
package unnamed;

import android.view.View;

public class DanmakuViewHolder extends DanmakuItemAdapter.ViewHolder {

    public DanmakuViewHolder(View itemView) {
        super(itemView);
    }
}
