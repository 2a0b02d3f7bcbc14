/*
 * Draws the inherited drawable and then a centred white 12sp text label over it. The badge area is
 * a square of config.headHeight, shrunk to fit the draw bounds. The Paint and the text-bounds Rect
 * are created lazily once and reused on every draw.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable

class TextBadgeDrawable(val text: String, drawable: Drawable, index: Int, configs: DrawableDimens) : DrawableElement(index, drawable, configs) {

    private val paintDelegate = lazy({
        Paint().also {
            it.style = Paint.Style.FILL_AND_STROKE
            it.textSize = DensityUtils.spToPx(SkeletonDI.appCmp().appContext, 12f).toFloat()
            it.color = Color.parseColor("#FFFFFF")
            it.isAntiAlias = true
        }
    })
    private val boundsDelegate = lazy({ ->
        Rect()
    })
    private fun getPaint(): Paint = paintDelegate.value
    private fun getReadyTextBound(): Rect = boundsDelegate.value

    override fun draw(canvas: Canvas?, left: Int, top: Int, right: Int, bottom: Int, overrideDisplayWidth: Int, overrideDisplayHeight: Int) {
        super.draw(canvas, left, top, right, bottom, overrideDisplayWidth, overrideDisplayHeight)
        var w = config.headHeight
        var h = config.headHeight
        if (w > 0 && h > 0) {
            var displayWidth = right - left
            var displayHeight = bottom - top
            if (displayWidth > 0 && displayHeight > 0) {
                // Scales the square down uniformly, never up. For example, headHeight 60 in a
                // 40x80 area gives scale min(0.67, 1.33), so w and h both become 40.
                if (w > displayWidth || h > displayHeight) {
                    val scale = Math.min(displayWidth * 1f / w, displayHeight * 1f / h)
                    w = (w * scale).toInt()
                    h = (h * scale).toInt()
                }
                // Text baseline centered vertically within the badge area
                val top2 = top + config.topOffset + (displayHeight - h shr 1)
                // y is the vertical middle of the badge square. Because shr binds looser than
                // minus, the whole leftover is halved: an 80-tall area with h 40 leaves a 20px
                // margin.
                val y = (top2 + top2 + h) / 2
                getPaint().getTextBounds(text, 0, text.length, getReadyTextBound())
                // Subtracting the midpoint of the text bounds, which lie around the baseline, puts
                // the glyphs' centre on y.
                val height = y.toFloat() - (getReadyTextBound().bottom + getReadyTextBound().top) / 2 - top
                val width = getPaint().measureText(text)
                canvas?.drawText(text, displayWidth / 2 - width / 2, height, getPaint())
            }
        }
    }

}
