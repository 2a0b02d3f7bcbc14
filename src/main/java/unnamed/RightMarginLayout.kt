package unnamed

import android.graphics.RectF

class RightMarginLayout(var rightOffset: Float, margin: Float) : GuideOffsetCalculator() {

    init {
        this.margin = margin
    }

    override fun calculateOffset(parentWidth: Float, parentHeight: Float, rectF: RectF, marginInfo: GuideBuilder.GuideTargetRect) {
        // This local shadows the rightOffset property. right minus width is the target's left
        // edge: 300 − 100 = 200, then left = 200 + parentWidth.
        val rightOffset = rectF.right- rectF.width()
        marginInfo.left = rightOffset + parentWidth
        marginInfo.bottom = rectF.height() + parentHeight + margin
    }
}
