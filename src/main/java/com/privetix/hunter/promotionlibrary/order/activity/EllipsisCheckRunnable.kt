package com.privetix.hunter.promotionlibrary.order.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Run once the intro is laid out: when its single line is cut off, the arrow icon is shown and
 * the intro area can be tapped to expand it; otherwise the arrow stays hidden and taps do nothing.
 */
class EllipsisCheckRunnable(
        private val textView: TextView,
        private val arrowIcon: ImageView,
        private val container: View
) : Runnable {

    override fun run() {
        val layout = textView.layout
        val ellipsized = layout != null && layout.lineCount > 0 &&
                (layout.getEllipsisCount(layout.lineCount - 1) > 0 || layout.lineCount > textView.maxLines)
        if (ellipsized) {
            arrowIcon.visibility = View.VISIBLE
        } else {
            arrowIcon.visibility = View.GONE
            container.setOnClickListener(null)
        }
    }
}
