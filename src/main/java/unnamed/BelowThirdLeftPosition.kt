/*
 * Like the half variant but adds a third of the anchor's left: width 80, left 90 gives 70.
 */
package unnamed

import android.graphics.RectF

class BelowThirdLeftPosition : GuideOffsetCalculator() {
    override fun calculateOffset(left: Float, width: Float, rect: RectF?, params: GuideBuilder.GuideTargetRect?) {
        params?.left = rect?.let { it.width() / 2 + it.left / 3 }
        params?.bottom = (rect?.height() ?: 0f) + width + 20
    }
}
