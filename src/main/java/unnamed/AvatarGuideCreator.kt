package unnamed

import android.graphics.RectF

/**
 * Places the avatar tip under the host seat, its left edge at the seat's horizontal centre.
 */
class AvatarGuideCreator : GuideOffsetCalculator() {
    override fun calculateOffset(rightSpace: Float, bottomSpace: Float, rect: RectF?, params: GuideBuilder.GuideTargetRect?) {
        params?.left = rect?.let { it.left + it.width() / 2 }
        params?.top = rect?.let { it.bottom + 20 }
    }
}
