/*
 * Paints the guide mask shape onto the supplied bitmap with an anti-aliased, dithered paint;
 * applyInset shrinks or grows the outline rect in place.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

class BlurCircleStyle2(x: Float, y: Float) : BaseShape(x, y) {
    override fun applyInset(outline: RectF?, dx: Float, dy: Float) {
        outline?.inset(dx, dy)
    }

    override fun drawShape(maskBitmap: Bitmap?, shapeParams: GuideBuilder.ShapeParams?) {
        val canvas = Canvas(maskBitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.isDither = true
        paint.isAntiAlias = true

        // A positive radius adds a solid blur of that size, keeping the shape opaque and blurring
        // only outward.
        if (radius > 0) {
            paint.maskFilter = BlurMaskFilter(radius.toFloat(), BlurMaskFilter.Blur.SOLID)
        }
        shapeParams?.rect?.let {

        }
        canvas.drawCircle(1f, 1f, 1f, paint)
    }

}
