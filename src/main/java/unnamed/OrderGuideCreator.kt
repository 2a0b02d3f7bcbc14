/*
 * Left goes to the anchor's horizontal centre (null without a rect); bottom is height plus width
 * plus 20.
 */
package unnamed

import android.graphics.RectF

class OrderGuideCreator: GuideOffsetCalculator() {
    override fun calculateOffset(left: Float, width: Float, rect: RectF?, params: GuideBuilder.GuideTargetRect?) {
        params?.left = rect?.let { it.width() / 2 + it.left }
        params?.bottom = (rect?.height() ?: 0f) + width + 20
    }
}
