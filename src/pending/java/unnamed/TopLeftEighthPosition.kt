package unnamed

import android.graphics.RectF
import unnamed.GuideView.LayoutParams

/**
 * top: go to top of anchor
 * eighth of left
 */
class TopLeftEighthPosition : LayoutMeasurer() {
    override fun measure(left: Float, width: Float, rect: RectF?, params: LayoutParams?) {
        // Left is half the width plus an eighth of the anchor's left, e.g. 80/2 + 320/8 = 80. Top
        // sits 2 below the anchor's top.
        params?.left = rect?.let { it.width() / 2 + it.left / 8 }
        params?.top = rect?.let { it.top + 2 }
    }
}
