package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * Told how a card swipe (SwipeCallback) goes: while dragging, the share of the way out (ratio, -1
 * to 1) and the side (ItemTouchHelper.LEFT or RIGHT, 0 at rest); once a card is out, the item it
 * showed and the side it left by (1 right, 4 left) with the starter's isNeedCallback; and the end
 * of each swipe.
 */
public interface SwipeListener<T> {

    void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction);

    void onSwiped(RecyclerView.ViewHolder viewHolder, T t, int direction, boolean isNeedCallback);

    void onSwipeFinished();
}
