package unnamed;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.List;

/**
 * Lets the top card of a card stack (CardLayoutManager) be swiped out left or right: the swiped
 * card's item leaves items, the adapter redraws the stack and the listener hears of it.
 */
public class SwipeCallback<T> extends ItemTouchHelper.Callback {

    /** The side a card left by, as the listener gets it. */
    public static final int SWIPED_RIGHT = 1;
    public static final int SWIPED_LEFT = 4;

    private final RecyclerView.Adapter adapter;
    private final List<T> items;
    private final SwipeListener<T> listener;
    private boolean needCallback = true;

    public SwipeCallback(RecyclerView.Adapter adapter, List<T> items, SwipeListener<T> listener) {
        this.adapter = adapter;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        T item = position >= 0 && position < items.size() ? items.remove(position) : null;
        adapter.notifyDataSetChanged();
        boolean isNeedCallback = needCallback;
        needCallback = true;
        listener.onSwiped(viewHolder, item, direction == ItemTouchHelper.RIGHT ? SWIPED_RIGHT : SWIPED_LEFT, isNeedCallback);
    }

    /** Takes viewHolder's card out toward direction (ItemTouchHelper.LEFT or RIGHT) without a drag. */
    void swipeOut(RecyclerView.ViewHolder viewHolder, int direction, boolean isNeedCallback) {
        needCallback = isNeedCallback;
        onSwiped(viewHolder, direction);
        listener.onSwipeFinished();
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && recyclerView.getWidth() > 0) {
            float ratio = Math.max(-1f, Math.min(1f, dX / (recyclerView.getWidth() / 2f)));
            int direction = dX < 0 ? ItemTouchHelper.LEFT : dX > 0 ? ItemTouchHelper.RIGHT : 0;
            listener.onSwiping(viewHolder, ratio, direction);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        listener.onSwiping(viewHolder, 0f, 0);
        listener.onSwipeFinished();
    }
}
