/*
 * Positions a guide relative to a target's bottom edge and sets right to margin.
 */
package unnamed

import android.graphics.RectF

class BottomOffsetMargin(margin: Float, offset: Float) : GuideOffsetCalculator() {

    private var offset: Float = 0.toFloat()
    /**
     * Set to 1 only when offset is 0: then top is the target bottom (300 gives 300). Otherwise top
     * is just offset, e.g. 50.
     */
    private var bottomFator: Int = 0

    init {
        this.margin = margin
        this.offset = offset
        if (this.offset == 0f)
            bottomFator = 1
    }

    override fun calculateOffset(parentWidth: Float, parentHeight: Float, rectF: RectF, marginInfo: GuideBuilder.GuideTargetRect) {
        marginInfo.right = margin
        marginInfo.top = rectF.bottom * bottomFator + offset
    }
}
