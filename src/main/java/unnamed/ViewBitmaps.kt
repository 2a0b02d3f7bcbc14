/*
 * Renders views into bitmaps and places a scaled copy of an image on a same-size background. Each
 * method returns a new or cached bitmap and does not keep any state of its own.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.view.View

class ViewBitmaps {
    companion object {
        fun capture(view: View): Bitmap {
            // The bitmap matches the view's current size, so the view must already be laid out: a
            // zero width or height makes createBitmap throw.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Shifting by the negative scroll offsets puts the visible scrolled content at the
            // bitmap's origin.
            canvas.translate(-view.scrollX.toFloat(), -view.scrollY.toFloat())
            view.draw(canvas)
            return bitmap
        }

        fun drawingCache(view: View): Bitmap {
            // The drawing cache stays enabled after this method returns.
            view.isDrawingCacheEnabled = true
            view.buildDrawingCache()
            val bitmap = view.drawingCache
            return bitmap
        }

        /**
         * 按比例缩放图片
         * @param origin 原图
         * @param scale 比例
         * @return 新的bitmap
         */
        fun scaleBitmap(origin: Bitmap, scale: Float, bgColor: Int): Bitmap {
            val newBitmap = Bitmap.createBitmap(origin.width, origin.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(newBitmap)
            canvas.drawColor(bgColor)
            val matrix = Matrix()
            matrix.postScale(scale, scale)
            val finalBaseBitmap = Bitmap.createBitmap(origin, 0, 0, origin.width, origin.height, matrix, true)
            // For a 200x100 origin at scale 0.5, the scaled image is 100x50, so left is 50 and top
            // is 25. A scale above 1 gives negative offsets and crops the edges.
            val left = (newBitmap.width - finalBaseBitmap.width) / 2
            val top = (newBitmap.height - finalBaseBitmap.height) / 2
            canvas.drawBitmap(finalBaseBitmap, left.toFloat(), top.toFloat(), Paint())
            return newBitmap
        }
    }
}
