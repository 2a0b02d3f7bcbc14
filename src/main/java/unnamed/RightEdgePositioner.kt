package unnamed

import android.graphics.RectF

/**
 * Offsets the guide to the right of the anchor, vertically at the anchor's middle.
 *
 */
class RightEdgePositioner : GuideOffsetCalculator() {
    override fun calculateOffset(width: Float, height: Float, anchor: RectF?, offsets: GuideBuilder.GuideTargetRect?) {
        offsets?.left = anchor?.let { it.left + it.width() }
        // Example: anchor top 200 and height 60 give 200 + 30 - 8 = 222.
        offsets?.top = anchor?.let { it.top + it.height() / 2 - 8 }
    }
}
