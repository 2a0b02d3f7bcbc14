package unnamed

import android.graphics.RectF

class ViewMoreGuideCreator: GuideOffsetCalculator() {
    override fun calculateOffset(left: Float, width: Float, rect: RectF?, params: GuideBuilder.GuideTargetRect?) {
        // The right margin is half of each, e.g. 80/2 + 200/2 = 140. Top sits 20 below the anchor's bottom.
        params?.right = (rect?.width()?.div(2) ?: 0f) + (left / 2)
        params?.top = rect?.let { it.top + it.height() + 20 }
    }
}
