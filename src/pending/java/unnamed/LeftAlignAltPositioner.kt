package unnamed

import android.graphics.RectF

/**
 * Offsets the guide below the anchor, from the left by the anchor's horizontal middle.
 *
 */
class LeftAlignAltPositioner : GuideOffsetCalculator() {
    override fun calculateOffsets(width: Float, height: Float, anchor: RectF?, offsets: GuideLayout.LayoutParams?) {
        // Example: anchor left 40 and width 100 give 40 + 50 - 5 = 85.
        offsets?.leftMargin = anchor?.let { it.left + it.width() / 2 - 5 }
        offsets?.bottomMargin = (anchor?.height() ?: 0f) + height + 20
    }
}
