/*
 * Draws a circular highlight into a bitmap, centered on the shape's bounds, with a solid blur edge
 * when the inherited blur radius is positive, and shrinks rectangles for insets.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

class BlurCircleTransformation(aWidth: Float, aHeight: Float) : BaseShape(aWidth, aHeight) {

    override fun drawShape(bitmap: Bitmap?, shape: GuideBuilder.ShapeParams?) {
        val canvas = Canvas(bitmap!!)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.isDither = true
        paint.isAntiAlias = true

        if (blurRadius > 0) {
            paint.maskFilter = BlurMaskFilter(blurRadius.toFloat(), BlurMaskFilter.Blur.SOLID)
        }

        // A null shape or null bounds leaves the bitmap untouched; bounds of 100 by 60 give a
        // circle of radius 50, so the circle covers the whole rectangle.
        val shapeBounds = shape?.bounds ?: return
        canvas.drawCircle(shapeBounds.centerX(), shapeBounds.centerY(), Math.max(shapeBounds.width(), shapeBounds.height()) / 2, paint)

    }

    /**
     * Positive dx and dy shrink the rectangle; a null rectangle is ignored.
     */
    override fun applyInset(rect: RectF?, dx: Float, dy: Float) {
        rect?.inset(dx, dy)
    }
}
