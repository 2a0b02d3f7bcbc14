/*
 * Copies its four constructor values into left, top, width and height, ignoring measure's inputs
 * and the anchor rect; a null params does nothing.
 */
package unnamed

import android.graphics.RectF
import unnamed.GuideView.LayoutParams

/**
 * Fixed: without anchor rect
 */
class FixedOffsetPosition(var offsetX: Float, var offsetY: Float,
                          var width: Float, var height: Float) : LayoutMeasurer() {
    override fun measure(left: Float, top: Float, rect: RectF?, params: LayoutParams?) {
        params?.left = offsetX
        params?.top = offsetY
        params?.width = width
        params?.height = height
    }
}
