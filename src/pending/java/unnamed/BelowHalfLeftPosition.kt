package unnamed

import android.graphics.RectF
import unnamed.GuideView.LayoutParams

/**
 * half of left
 */
class BelowHalfLeftPosition : LayoutMeasurer() {
    override fun measure(left: Float, width: Float, rect: RectF?, params: LayoutParams?) {
        // Left is half the width plus half the anchor's left, e.g. 80/2 + 200/2 = 140. It is null
        // without a rect.
        params?.left = rect?.let { it.width() / 2 + it.left / 2 }
        params?.height = (rect?.height() ?: 0f) + width + 20
    }
}
