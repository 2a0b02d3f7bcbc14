package unnamed

import android.graphics.RectF

class RightMarginLayout(var rightOffset: Float, margin: Float) : GuideOffsetCalculator() {

    init {
        this.margin = margin
    }

    override fun calculateOffset(parentWidth: Float, parentHeight: Float, rectF: RectF, marginInfo: GuideBuilder.GuideTargetRect) {
        // The rightOffset property shifts the guide to the right. right minus width is the target's left
        // edge: 300 − 100 = 200, then left = 200 + rightOffset + parentWidth.
        val targetLeft = rectF.right- rectF.width()
        marginInfo.left = targetLeft + rightOffset + parentWidth
        marginInfo.bottom = rectF.height() + parentHeight + margin
    }
}
