/*
 * Places a guide from a target's top-left corner: right is the target left plus margin, and top is
 * the target top plus topOffset. A left of 40 with margin 8 gives 48.
 */
package unnamed

import android.graphics.RectF

class TopLeftMargin(margin: Float, topOffset: Float) : GuideOffsetCalculator() {

    private var topOffset: Float = 0.toFloat()

    init {
        this.margin = margin
        this.topOffset = topOffset
    }

    override fun calculateOffset(parentWidth: Float, parentHeight: Float, rectF: RectF, marginInfo: GuideBuilder.GuideTargetRect) {
        marginInfo.right = rectF.left + margin
        marginInfo.top = rectF.top + topOffset
    }
}
