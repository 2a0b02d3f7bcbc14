package unnamed

import android.graphics.RectF
import unnamed.GuideView.LayoutParams

class OrderGuideCreator: LayoutMeasurer() {
    override fun measure(left: Float, width: Float, rect: RectF?, params: LayoutParams?) {
        // Left is the anchor's horizontal centre, e.g. 100 + 80/2 = 140. It is null without a
        // rect.
        params?.left = rect?.let { it.width() / 2 + it.left }
        params?.height = (rect?.height() ?: 0f) + width + 20
    }
}
