/*
 * Scroll listener for RecyclerView that calls the overridable onLoadMore hook as a list nears or
 * reaches its end. onScrolled caches the layout type on first use and records the last visible
 * position, firing the hook once that position reaches the last adapter item. onScrollStateChanged
 * reuses that recorded position when scrolling stops, checks that the last child is fully in view
 * and whether the list sits exactly at its top, and then fires the hook again. onLoadMore can
 * therefore run several times for one gesture, so subclasses must tolerate repeated calls.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

public abstract class LoadMoreScrollListener2 extends RecyclerView.OnScrollListener {

    /**
     * Integer.MAX_VALUE means not yet detected. Any other layout manager keeps this value and
     * leaves lastVisiblePosition unchanged. GridLayoutManager counts as linear because it extends
     * LinearLayoutManager.
     */
    protected int layoutType = Integer.MAX_VALUE;
    private static final int LINEAR_LAYOUT_TYPE = 1;
    private static final int STAGGERED_LAYOUT_TYPE = 3;

    /**
     * Set only by onScrolled; onScrollStateChanged reads the value left by the last scroll.
     */
    private int lastVisiblePosition;
    private int lastItemCount = 0;
    private RecyclerView recyclerView;
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Per-span buffers, sized from the span count on first use and reused afterwards.
     */
    private int[] firstPositions;
    private int[] lastPositions;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.recyclerView = recyclerView;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Detected only once; the cached type is used for all later scrolls.
        if (layoutType == Integer.MAX_VALUE) {
            if (layoutManager instanceof LinearLayoutManager) {
                layoutType = LINEAR_LAYOUT_TYPE;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutType = STAGGERED_LAYOUT_TYPE;
            }
        }
        switch (layoutType) {
            case STAGGERED_LAYOUT_TYPE:
                StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                if (lastPositions == null) {
                    lastPositions = new int[gridLayoutManager.getSpanCount()];
                }
                gridLayoutManager.findLastVisibleItemPositions(lastPositions);
                // In a staggered grid each span has its own last visible item, and the largest is
                // the furthest item shown.
                lastVisiblePosition = findMaxValue(lastPositions);
                break;
            case LINEAR_LAYOUT_TYPE:
                LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                lastVisiblePosition = manager.findLastVisibleItemPosition();
                break;
        }
        // For example, 20 items with position 19 visible calls onLoadMore(19); the > 0 test means
        // a one-item list never triggers here.
        if (lastVisiblePosition > 0 && lastVisiblePosition >= recyclerView.getAdapter().getItemCount() - 1)
            onLoadMore(lastVisiblePosition);
    }

    /**
     * 获取最大值
     */
    private int findMaxValue(int[] lastPositions) {
        // Reads index 0, so the array must hold at least one entry.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            max = value > max ? value : max;
        }
        return max;
    }

    /**
     * Smallest first-visible position across spans; 0 means some span shows the first item.
     */
    private int findMinValue(int[] lastPositions) {
        int min = lastPositions[0];
        for (int value : lastPositions) {
            min = value < min ? value : min;
        }
        return min;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        scrollState = newState;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        boolean isEnd = false;
        boolean isToTop = false;
        // Only idle lists with children are judged; otherwise isEnd and isToTop stay false.
        if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            // The pre-decrement compares against the last index, so 20 items need
            // lastVisiblePosition 19.
            isEnd = lastVisiblePosition >= --totalItemCount;

            if (layoutManager instanceof LinearLayoutManager) {
                isToTop = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() == 0;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                if (firstPositions == null) {
                    firstPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                }
                ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(firstPositions);
                int firstMinValue = findMinValue(firstPositions);
                isToTop = firstMinValue == 0;
            }
            // The end also requires the last child's bottom to sit within the height minus bottom
            // padding, so a partly hidden last item does not count.
            isEnd = isEnd && (layoutManager.getChildAt(visibleItemCount - 1) != null && recyclerView.getMeasuredHeight() - recyclerView.getPaddingBottom() >= layoutManager.getChildAt(visibleItemCount - 1).getBottom());
            if (isToTop) {
                View firstView = layoutManager.getChildAt(0);
                if (firstView != null) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) firstView.getLayoutParams();
                    int[] lRecyclerViewLocation1 = new int[2];
                    recyclerView.getLocationOnScreen(lRecyclerViewLocation1);
                    int[] lCurrentViewLocation1 = new int[2];
                    firstView.getLocationOnScreen(lCurrentViewLocation1);
                    // The list counts as at its top only when the first child's screen y, less its
                    // top margin, equals the list's screen y; a first item only partly scrolled in
                    // does not count.
                    isToTop = lRecyclerViewLocation1[1] == lCurrentViewLocation1[1] - params.topMargin;
                } else {
                    isToTop = false;
                }
            }
        }

        // Recorded on every state change, idle or not, and passed to onLoadMore when the end is
        // reached.
        if (recyclerView.getAdapter() != null) {
            this.lastItemCount = recyclerView.getAdapter().getItemCount();
        }

        resetLoadMore(isEnd);
        checkLoadMore(isToTop);
    }

    public int getLastItemCount() {
        return this.lastItemCount;
    }

    /**
     * Empty by default; receives either a last visible position or an item count, depending on the
     * caller.
     */
    public void onLoadMore(int totalItemCount) {
    }

    /**
     * Calls onLoadMore with the current item count whenever onScrolled has stored a list, whatever
     * toTop is.
     */
    public void checkLoadMore(boolean toTop) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            onLoadMore(layoutManager.getItemCount());
        }
    }

    /**
     * Fires with the item count saved in onScrollStateChanged.
     */
    public void resetLoadMore(boolean isEnd) {
        if (isEnd) {
            onLoadMore(lastItemCount);
        }
    }
}
