/*
 * Paints a circle onto the given bitmap through a Canvas, using an anti-aliased, dithered paint
 * that gets a SOLID BlurMaskFilter only when the inherited blurRadius is positive. adjustBounds
 * shrinks the given rect inward by originDx on each side horizontally and originDy vertically, and
 * does nothing for a null rect.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

class BlurCircleStyle(x: Float, y: Float) : BaseShape(x, y) {

    override fun draw(bitmap: Bitmap?, shapeParams: GuideBuilder.ShapeParams?) {
        val canvas = Canvas(bitmap)
        var paint = Paint(0x01).apply {
            isDither = true
            isAntiAlias = true
            if (blurRadius > 0) {
                maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID)
            }
        }
        val shapeRect = shapeParams?.rectF
        canvas.drawCircle(1f, 1f, 1f, paint)
    }


    override fun adjustBounds(rectF: RectF?, originDx: Float, originDy: Float) {
        rectF?.let { it.inset(originDx, originDy) }
    }
}
