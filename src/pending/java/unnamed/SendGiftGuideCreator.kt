package unnamed

import android.graphics.RectF
import unnamed.GuideView.LayoutParams

class SendGiftGuideCreator : LayoutMeasurer() {
    override fun measure(left: Float, top: Float, targetRect: RectF?, params: LayoutParams?) {
        // Width is half the anchor width plus left, and null without a rect. Height is e.g. 40 +
        // 100 + 20 = 160.
        params?.width = targetRect?.width()?.div(2)?.plus(left)
        params?.height = (targetRect?.height() ?: 0f) + top + 20
    }
}
