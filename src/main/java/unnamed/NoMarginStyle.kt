/*
 * Offset calculator that sets only the rect's left and top to 1, ignoring offsetX, offsetY and
 * targetRect and leaving right and bottom unchanged.
 */
package unnamed

import android.graphics.RectF

class NoMarginStyle : GuideOffsetCalculator() {
    override fun calculateOffset(offsetX: Float, offsetY: Float, targetRect: RectF?, offsetRect: GuideBuilder.GuideTargetRect?) {
        offsetRect?.left = 1f
        offsetRect?.top = 1f
    }
}
