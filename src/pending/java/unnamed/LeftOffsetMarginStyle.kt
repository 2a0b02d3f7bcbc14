/*
 * Offset calculator that sets the margin's left to the target rect's left plus leftOffset, and its
 * bottom to the rect height plus offsetY plus the inherited offset, which is set from
 * bottomOffset. leftOffset is copied once at construction, so later writes to initialOffset don't
 * move it.
 */
package unnamed

import android.graphics.RectF

class LeftOffsetMarginStyle(initialOffset: Float, bottomOffset: Float) : GuideOffsetCalculator() {

    var initialOffset = initialOffset
    private var leftOffset = initialOffset

    init {
        offset = bottomOffset
    }

    override fun calculate(offsetX: Float, offsetY: Float, rectF: RectF, marginInfo: GuideBuilder.GuideTargetRect) {
        marginInfo.left = rectF.left + leftOffset
        marginInfo.bottom = rectF.height() + offsetY + offset
    }
}
