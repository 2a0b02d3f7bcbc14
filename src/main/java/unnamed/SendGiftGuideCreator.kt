package unnamed

import android.graphics.RectF

class SendGiftGuideCreator : GuideOffsetCalculator() {
    override fun calculateOffset(left: Float, top: Float, targetRect: RectF?, params: GuideBuilder.GuideTargetRect?) {
        // The right margin is half the anchor width plus left, and null without a rect. The bottom one is e.g. 40 +
        // 100 + 20 = 160.
        params?.right = targetRect?.width()?.div(2)?.plus(left)
        params?.bottom = (targetRect?.height() ?: 0f) + top + 20
    }
}
