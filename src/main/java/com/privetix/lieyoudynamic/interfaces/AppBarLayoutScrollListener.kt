/*
 * Maps an AppBarLayout's offset to one of three states. Each change passes the raw offset to
 * onScrollOffset first, then calls onStateChanged only when the new state differs from the last
 * one. The state starts as IDLE, so a first partial scroll reports no state change.
 */
package com.privetix.lieyoudynamic.interfaces

import android.support.design.widget.AppBarLayout

abstract class AppBarLayoutScrollListener : AppBarLayout.OnOffsetChangedListener {
  enum class State {
    EXPANDED,

    /**
     * 折叠状态
     */
    COLLAPSED,

    /**
     * 中间状态
     */
    IDLE
  }

  private var state = State.IDLE

  override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
    onScrollOffset(offset)//监听回调
    if (offset == 0) {
      if (state != State.EXPANDED) {
        onStateChanged(appBarLayout, State.EXPANDED)
      }
      state = State.EXPANDED//修改状态
    } else if (Math.abs(offset) >= appBarLayout.totalScrollRange / 2) {
      if (state != State.COLLAPSED) {
        onStateChanged(appBarLayout, State.COLLAPSED)
      }
      state = State.COLLAPSED//修改状态
    } else {
      if (state != State.IDLE) {
        onStateChanged(appBarLayout, State.IDLE)
      }
      state = State.IDLE//修改状态
    }
  }

  /**
   * 状态改变的时候触发
   */
  abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)

  abstract fun onScrollOffset(offset: Int)
}
