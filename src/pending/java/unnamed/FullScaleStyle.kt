/*
 * Ignores overlap and bounds, always resetting the target's X and Y scale to 1.
 */
package unnamed

import android.graphics.RectF

class FullScaleStyle : GuideOffsetCalculator() {
    override fun calculateOffset(overlappedW: Float, overlappedH: Float, maxSize: RectF?, transform: GuideBuilder.GuideTargetRect?) {
        transform?.scaleX = 1.0f
        transform?.scaleY = 1.0f
    }
}
