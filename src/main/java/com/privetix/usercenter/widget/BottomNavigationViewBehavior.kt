/*
 * Hides the attached view by moving it down its own height while a vertical nested scroll has
 * positive dy, and puts it back for any other pre-scroll; no scroll distance is consumed.
 */
package com.privetix.usercenter.widget

import android.content.Context
import android.support.design.widget.CoordinatorLayout
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.view.View

/**
 * 根据滚动方向实现BottomView的显示隐藏
 */
class BottomNavigationViewBehavior : CoordinatorLayout.Behavior<View> {

    constructor() : super()
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        // Equality rather than a bit test, so a combined horizontal-and-vertical axes mask is
        // rejected and such scrolls never reach the pre-scroll hook.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        if (dy > 0) {
            child.translationY = child.height.toFloat()
        } else {
            child.translationY = 0F
        }
    }
}
