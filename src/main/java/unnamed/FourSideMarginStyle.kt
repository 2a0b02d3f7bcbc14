package unnamed

import android.graphics.RectF

/**
 * @param leftOffset 距左边的距离
 * @param topOffset 距上边的距离
 * @param rightOffset 距右边的距离
 * @param bottomOffset 距下边的距离
 */
class FourSideMarginStyle(var leftOffset: Float, var topOffset: Float, var rightOffset: Float
                          , var bottomOffset:Float) : GuideOffsetCalculator() {
    /**
     * Copies the four constructor offsets unchanged and ignores offsetX, offsetY and targetRect.
     */
    override fun calculateOffset(offsetX: Float, offsetY: Float, targetRect: RectF?, offsetRect: GuideBuilder.GuideTargetRect?) {
        offsetRect?.left = leftOffset
        offsetRect?.top = topOffset
        offsetRect?.right = rightOffset
        offsetRect?.bottom = bottomOffset
    }
}
