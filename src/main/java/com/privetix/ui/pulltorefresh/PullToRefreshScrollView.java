package com.privetix.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView. Children given in XML go into the ScrollView (so, as for
 * any ScrollView, there should be exactly one). A pull may start only when it is scrolled to the
 * top.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    /**
     * With the flag the content is stretched to at least the full height of the scroll view
     * (fillViewport), so short pages still cover the whole screen.
     */
    public void setFullScreenFlag(boolean fullScreen) {
        getRefreshableView().setFillViewport(fullScreen);
    }
}
