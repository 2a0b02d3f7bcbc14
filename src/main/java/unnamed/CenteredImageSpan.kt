/*
 * Draws an image span so that the drawable's vertical middle lines up with the middle of the text,
 * not with the baseline.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * 图标与文字垂直居中对齐
 */
class CenteredImageSpan : ImageSpan {

    constructor(drawable: Drawable) : super(drawable) {}

    constructor(context: Context, resourceId: Int) : super(context, resourceId) {}

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float,
                      top: Int, y: Int, bottom: Int, paint: Paint) {
        val drawable = drawable
        val fontMetricsInt = paint.fontMetricsInt
        // Text middle is (2y + descent + ascent)/2. Then half the drawable's bottom and 2 more are
        // taken off. Example: y=40, ascent=-30, descent=8 gives 29; with bottom 20 that is
        // 29-10-2=17.
        val transY = (y * 2 + fontMetricsInt.descent + fontMetricsInt.ascent) / 2 - drawable.bounds.bottom / 2 - 2
        // The save/restore pair undoes the translate, so later drawing keeps its own position.
        canvas.save()
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
