/*
 * Width is anchor width plus left; top is the anchor's vertical centre, e.g. top 100, height 40
 * gives 120.
 */
package unnamed

import android.graphics.RectF
import unnamed.GuideView.LayoutParams

class RightMidPosition : LayoutMeasurer() {
    override fun measure(left: Float, top: Float, targetRect: RectF?, params: LayoutParams?) {
        params?.width = (targetRect?.width() ?: 0f) + left
        params?.top = targetRect?.let { it.top + it.height() / 2 }
    }
}
