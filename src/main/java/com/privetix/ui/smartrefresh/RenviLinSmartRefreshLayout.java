package com.privetix.ui.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/** The app's pull-to-refresh layout: SmartRefreshLayout with the app's own names for ending a load. */
public class RenviLinSmartRefreshLayout extends SmartRefreshLayout {

    public RenviLinSmartRefreshLayout(Context context) {
        super(context);
    }

    public RenviLinSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Ends a running refresh. */
    public void finishRefreshing() {
        finishRefresh();
    }

    /** Ends a running load of more items. */
    public void finishLoadingMore() {
        finishLoadMore();
    }

    /** Notes that the list has no more pages: pulling up no longer loads more. */
    public void markNoMoreData() {
        setNoMoreData(true);
    }

    /** Ends a refresh and a load of more items, and notes that no more pages follow. */
    public void finishWithNoMoreData() {
        finishRefresh();
        finishLoadMoreWithNoMoreData();
    }
}
