package com.privetix.usercenter.person.manager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Flow layout (items wrap onto the next line) that also tells how many lines the last layout
 * used and how tall its content was, so a card can size its list to the first lines.
 */
public class FlowLayoutManager extends com.xiaofeng.flowlayoutmanager.FlowLayoutManager {

    private int lineCount;
    private int contentHeight;

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        int lines = 0;
        int lastTop = Integer.MIN_VALUE;
        int top = Integer.MAX_VALUE;
        int bottom = Integer.MIN_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int childTop = getDecoratedTop(child) - lp.topMargin;
            int childBottom = getDecoratedBottom(child) + lp.bottomMargin;
            // Children are laid out line by line, so a new top starts a new line.
            if (childTop > lastTop) {
                lines++;
                lastTop = childTop;
            }
            top = Math.min(top, childTop);
            bottom = Math.max(bottom, childBottom);
        }
        lineCount = lines;
        contentHeight = lines == 0 ? 0 : bottom - top + getPaddingTop() + getPaddingBottom();
    }

    /** Lines used by the last layout. */
    public int lineCount() {
        return lineCount;
    }

    /** Height of the laid-out content in px, paddings included. */
    public int contentHeight() {
        return contentHeight;
    }
}
