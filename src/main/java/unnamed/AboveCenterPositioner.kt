package unnamed

import android.graphics.RectF

/**
 * Offsets the guide below the anchor, horizontally from half the anchor's width.
 *
 */
class AboveCenterPositioner : GuideOffsetCalculator() {
    override fun calculateOffset(width: Float, height: Float, anchor: RectF?, offsets: GuideBuilder.GuideTargetRect?) {
        // Example: anchor width 100, guide width 50 gives 50 + 50 - 20 = 80.
        offsets?.right = anchor?.let { it.width() / 2 + width - 20 }
        offsets?.bottom = (anchor?.height() ?: 0f) + height + 20
    }
}
