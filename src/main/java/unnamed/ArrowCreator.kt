package unnamed

import android.graphics.RectF

/**
 * Hangs the tip right under its target, the tip's right end (where its arrow points up) flush
 * with the target's right edge and moved in from it by offset. Written from its caller
 * (RadioRoomGuide's more-button step).
 */
class ArrowCreator(offset: Float) : GuideOffsetCalculator(offset) {
    override fun calculateOffset(rightSpace: Float, bottomSpace: Float, target: RectF?, rect: GuideBuilder.GuideTargetRect?) {
        rect?.right = rightSpace + margin
        rect?.top = target?.bottom ?: 0f
    }
}
