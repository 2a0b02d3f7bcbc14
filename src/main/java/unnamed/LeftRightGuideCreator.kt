/*
 * Ignores every input and sets the guide's left and top to 1.
 */
package unnamed

import android.graphics.RectF

class LeftRightGuideCreator : GuideOffsetCalculator() {
    override fun calculateOffset(left: Float, top: Float, targetRect: RectF?, params: GuideBuilder.GuideTargetRect?) {
        params?.left = 1f
        params?.top = 1f
    }
}
