package unnamed

import android.graphics.RectF
import unnamed.GuideView.LayoutParams

class LeftRightGuideCreator : LayoutMeasurer() {
    override fun measure(left: Float, top: Float, targetRect: RectF?, params: LayoutParams?) {
        // The anchor and arguments are ignored. The guide is always placed at 1, 1.
        params?.left = 1f
        params?.top = 1f
    }
}
