/*
 * Single-line text view whose marquee repeats endlessly, because it always reports focus and
 * ignores focus loss.
 */
package com.privetix.lieyoudynamic.view.widget

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.AppCompatTextView
import android.text.TextUtils
import android.util.AttributeSet

class MarqueeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    init {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MARQUEE
        isFocusable = true
        marqueeRepeatLimit = -1
        isFocusableInTouchMode = true
    }

    /**
     * TextView runs its marquee only while focused, so returning true keeps the scroll going
     * without real focus.
     */
    override fun isFocused(): Boolean {
        return true
    }

    /**
     * Losing focus is not passed on, so the superclass never stops the marquee; window focus is
     * handled the same way.
     */
    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect)
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        if (hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus)
        }
    }
}
