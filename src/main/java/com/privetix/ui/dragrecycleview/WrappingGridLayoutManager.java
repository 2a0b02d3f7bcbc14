package com.privetix.ui.dragrecycleview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout manager for lists placed inside a scrolling page: the list takes the height of all
 * its rows (auto-measure) and does not scroll itself, so the page scrolls as one.
 */
public class WrappingGridLayoutManager extends GridLayoutManager {

    public WrappingGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
