/*
 * Turns AppBarLayout offsets into three coarse states, passing each raw offset to onVerticalOffset
 * and calling onStateChanged only when the state differs from the last one seen.
 */
package com.privetix.usercenter.person.interfaces

import android.support.design.widget.AppBarLayout
import kotlin.math.abs

abstract class AppBarLayoutScrollListener : AppBarLayout.OnOffsetChangedListener {
    /**
     * Starts at IDLE, so a first offset in the middle range reports no change.
     */
    private var state: State = State.IDLE

    enum class State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        onVerticalOffset(verticalOffset)
        // Offsets are zero or negative; with totalScrollRange 300, 0 is EXPANDED, -150 or beyond
        // is COLLAPSED, and -1 to -149 is IDLE.
        when {
            verticalOffset == 0 -> {
                if (state !== State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED)
                }
                state = State.EXPANDED
            }
            // Past half of the scroll range counts as collapsed
            abs(verticalOffset) >= appBarLayout.totalScrollRange / 2 -> {
                if (state !== State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED)
                }
                state = State.COLLAPSED
            }
            else -> {
                if (state !== State.IDLE) {
                    onStateChanged(appBarLayout, State.IDLE)
                }
                state = State.IDLE
            }
        }
    }

    abstract fun onVerticalOffset(verticalOffset: Int)
    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)

}
