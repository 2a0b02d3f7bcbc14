/*
 * Sets the guide target's left to the rect's left and its top to half the rect's top minus 38.
 */
package unnamed

import android.graphics.RectF

class TooltipPositioner : GuideOffsetCalculator() {

    override fun calculateOffset(width: Float, height: Float, targetRectF: RectF?, target: GuideBuilder.GuideTargetRect?) {
        target?.left = targetRectF?.left
        target?.top = targetRectF?.top?.div(2)?.minus(38)
    }
}
