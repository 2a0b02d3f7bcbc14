package unnamed

import android.graphics.RectF

/**
 * Offsets the guide below the anchor, from the left by the anchor's horizontal middle.
 *
 */
class LeftAlignPositioner : GuideOffsetCalculator() {
    override fun calculateOffset(width: Float, height: Float, anchor: RectF?, offsets: GuideBuilder.GuideTargetRect?) {
        // Example: anchor left 40 and width 100 give 40 + 50 - 5 = 85.
        offsets?.left = anchor?.let { it.left + it.width() / 2 - 5 }
        offsets?.bottom = (anchor?.height() ?: 0f) + height + 20
    }
}
