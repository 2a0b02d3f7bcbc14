/*
 * Places the guide with left at the anchor's horizontal centre and top 20 below its bottom;
 * without a rect both become null.
 */
package unnamed

import android.graphics.RectF

/**
 * Center: left of anchor
 */
class BelowCenterLeftPosition : GuideOffsetCalculator() {
    override fun calculateOffset(left: Float, top: Float, rect: RectF?, params: GuideBuilder.GuideTargetRect?) {
        params?.left = rect?.let { it.width() / 2 + it.left }
        params?.top = rect?.let { it.top + it.height() + 20 }
    }
}
