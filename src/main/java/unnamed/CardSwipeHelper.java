package unnamed;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * The swipe handling of a card stack (SwipeCallback on a CardLayoutManager list), which can also
 * take the top card out by code, as the like and unlike buttons do.
 */
public class CardSwipeHelper extends ItemTouchHelper {

    private final SwipeCallback<?> callback;
    private RecyclerView recyclerView;

    public CardSwipeHelper(SwipeCallback<?> callback) {
        super(callback);
        this.callback = callback;
    }

    public void attach(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        attachToRecyclerView(recyclerView);
    }

    /** Takes the top card out toward direction (ItemTouchHelper.LEFT or RIGHT); nothing when the stack is empty. */
    public void swipeTopCard(int direction, boolean isNeedCallback) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.ViewHolder top = recyclerView.findViewHolderForAdapterPosition(0);
        if (top != null) {
            callback.swipeOut(top, direction, isNeedCallback);
        }
    }
}
