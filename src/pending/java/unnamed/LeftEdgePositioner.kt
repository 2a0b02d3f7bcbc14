package unnamed

import android.graphics.RectF

/**
 * Offsets the guide below the anchor, from the left by half the anchor's width and half its left edge.
 *
 */
class LeftEdgePositioner : GuideOffsetCalculator() {
    override fun calculateOffsets(width: Float, height: Float, anchor: RectF?, offsets: GuideLayout.LayoutParams?) {
        // Example: anchor width 100 and left 40 give 50 + 20 = 70.
        offsets?.leftMargin = anchor?.let { it.width() / 2 + it.left / 2 }
        offsets?.bottomMargin = (anchor?.height() ?: 0f) + height + 20
    }
}
