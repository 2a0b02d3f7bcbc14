/*
 * Places a guide at a target's left edge: left is the target left plus offset, and bottom is the
 * target height plus parentHeight plus margin.
 */
package unnamed

import android.graphics.RectF

class LeftMarginLayout(offset: Float, margin: Float) : GuideOffsetCalculator() {

    var offset: Float = 0.toFloat()
    private var leftOffset: Float = 0.toFloat()

    init {
        this.offset = offset
        this.margin = margin
        // leftOffset is copied once here, so a later change to the public offset does not move the
        // guide.
        leftOffset = this.offset
    }

    override fun calculateOffset(parentWidth: Float, parentHeight: Float, rectF: RectF, marginInfo: GuideBuilder.GuideTargetRect) {
        marginInfo.left = rectF.left + leftOffset
        marginInfo.bottom = rectF.height() + parentHeight + margin
    }
}
