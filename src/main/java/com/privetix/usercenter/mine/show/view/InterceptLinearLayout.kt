package com.privetix.usercenter.mine.show.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

class InterceptLinearLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    // Always intercepts so that child views never receive touch events.
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true hands the whole gesture to this layout's own onTouchEvent instead of to
        // any child.
        return true
    }
}
