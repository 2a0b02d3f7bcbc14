/*
 * Sets left to half the anchor's width plus half its left (width 80, left 100 gives 90), and
 * bottom to its height plus width plus 20.
 */
package unnamed

import android.graphics.RectF

/**
 * half of left
 */
class BelowHalfLeftPosition : GuideOffsetCalculator() {
    override fun calculateOffset(left: Float, width: Float, rect: RectF?, params: GuideBuilder.GuideTargetRect?) {
        params?.left = rect?.let { it.width() / 2 + it.left / 2 }
        params?.bottom = (rect?.height() ?: 0f) + width + 20
    }
}
