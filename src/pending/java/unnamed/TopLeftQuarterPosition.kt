package unnamed

import android.graphics.RectF
import unnamed.GuideView.LayoutParams

/**
 * top: go to top of anchor
 * quarter of left
 */
class TopLeftQuarterPosition : LayoutMeasurer() {
    override fun measure(left: Float, width: Float, rect: RectF?, params: LayoutParams?) {
        // Left is half the width plus a quarter of the anchor's left, e.g. 80/2 + 320/4 = 120. Top
        // sits 2 below the anchor's top.
        params?.left = rect?.let { it.width() / 2 + it.left / 4 }
        params?.top = rect?.let { it.top + 2 }
    }
}
