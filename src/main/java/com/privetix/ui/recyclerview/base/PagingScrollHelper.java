package com.privetix.ui.recyclerview.base;

import android.support.v7.widget.RecyclerView;

/**
 * Stops a horizontally scrolling list on whole pages (one width of the list): a fling turns to
 * the next or the previous page, a drag that ends between two pages settles on the nearer one.
 */
public class PagingScrollHelper {

    private RecyclerView recyclerView;
    private int dragStartOffset = 0;

    public void attachToRecyclerView(RecyclerView view) {
        recyclerView = view;
        view.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                int page = pageWidth();
                if (page <= 0) {
                    return false;
                }
                int target = dragStartOffset / page + Integer.signum(velocityX);
                scrollToPage(target);
                return true;
            }
        });
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int page = pageWidth();
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    dragStartOffset = recyclerView.computeHorizontalScrollOffset();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE && page > 0
                        && recyclerView.computeHorizontalScrollOffset() % page != 0) {
                    scrollToPage(Math.round(recyclerView.computeHorizontalScrollOffset() / (float) page));
                }
            }
        });
    }

    private int pageWidth() {
        return recyclerView.computeHorizontalScrollExtent();
    }

    private void scrollToPage(int index) {
        int page = pageWidth();
        int last = Math.max(0, recyclerView.computeHorizontalScrollRange() / Math.max(page, 1) - 1);
        int target = Math.max(0, Math.min(index, last)) * page;
        recyclerView.smoothScrollBy(target - recyclerView.computeHorizontalScrollOffset(), 0);
    }
}
