package unnamed

import android.graphics.RectF

/**
 * Places the mic-list tip above the bottom bar's first button, starting at the button's left edge.
 */
class MicListGuideCreator : GuideOffsetCalculator() {
    override fun calculateOffset(rightSpace: Float, bottomSpace: Float, rect: RectF?, params: GuideBuilder.GuideTargetRect?) {
        params?.left = rect?.left
        params?.bottom = (rect?.height() ?: 0f) + bottomSpace + 20
    }
}
