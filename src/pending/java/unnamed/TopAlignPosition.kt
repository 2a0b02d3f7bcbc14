/*
 * Sets width to the left argument and top to the anchor's top, null without a rect.
 */
package unnamed

import android.graphics.RectF
import unnamed.GuideView.LayoutParams

class TopAlignPosition : LayoutMeasurer() {
    override fun measure(left: Float, top: Float, targetRect: RectF?, params: LayoutParams?) {
        params?.width = left
        params?.top = targetRect?.top
    }
}
