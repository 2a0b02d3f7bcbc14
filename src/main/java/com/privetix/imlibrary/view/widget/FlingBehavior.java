/*
 * Changes how an AppBarLayout reacts to flings from a nested scrolling child. Every pre-scroll
 * records whether the last drag moved down (dy > 0). onNestedFling flips the sign of velocityY
 * when it disagrees with that recorded direction. For a RecyclerView target with an upward
 * velocity, it reports the fling as consumed once the list is scrolled far enough from the top.
 * All nested scrolls are accepted, whatever their axes.
 */
package com.privetix.imlibrary.view.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Fixing Flinging issue in AppBarLayout
 */

public final class FlingBehavior extends AppBarLayout.Behavior {
    /**
     * Written by both onNestedPreScroll overloads and read by onNestedFling. A scroll with dy 0
     * sets it to false.
     */
    private boolean lastScrollDown;
    /**
     * Adapter position of the first visible item above which an upward fling is reported as
     * consumed.
     */
    private static final int firstVisibleThreshold = 3;

    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        // Fix Fling issue
        if ((velocityY > 0 && !lastScrollDown) || (velocityY < 0 && lastScrollDown)) {
            velocityY = velocityY * -1;
        }

        // After the correction, a negative velocity means a fling toward the top of the list.
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            // Example: first visible item at position 5 gives consumed = true; position 2 gives
            // false, and the original consumed value is replaced either way.
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            consumed = childAdapterPosition > firstVisibleThreshold;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Returning true for every axis and type means horizontal scrolls also reach the
        // pre-scroll callbacks, where their dy of 0 resets lastScrollDown.
        return true;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Both overloads record the direction, because the host calls one or the other depending
        // on which nested-scrolling API it uses.
        lastScrollDown = dy > 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        lastScrollDown = dy > 0;
    }
}
