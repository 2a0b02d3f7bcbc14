package unnamed

import android.graphics.RectF
import unnamed.GuideView.LayoutParams

class ViewMoreGuideCreator: LayoutMeasurer() {
    override fun measure(left: Float, width: Float, rect: RectF?, params: LayoutParams?) {
        // Width is half of each, e.g. 80/2 + 200/2 = 140. Top sits 20 below the anchor's bottom.
        params?.width = (rect?.width()?.div(2) ?: 0f) + (left / 2)
        params?.top = rect?.let { it.top + it.height() + 20 }
    }
}
