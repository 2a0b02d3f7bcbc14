package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * getDragState is compared with ACTION_STATE_DRAG so that a second drag is not started.
 */
public interface DragController {
    /**
     * 拖动
     *
     * @param holder 拖动的holder
     */
    void startDrag(RecyclerView.ViewHolder holder);

    /**
     *  获取drag state
     * @return
     */
    int getDragState();
}
