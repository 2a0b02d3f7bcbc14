/*
 * Glide transformation that clips a loaded bitmap to the shape of one drawable and paints a second
 * drawable over it. Each call produces a new outWidth × outHeight ARGB_8888 bitmap.
 */
package unnamed

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable

import java.security.MessageDigest

public class DrawableOverlayTransformation(private val bottomDrawable: Drawable, private val aboveDrawable: Drawable) : BitmapTransformation() {
    /**
     * One paint is shared across calls, and its xfermode is switched twice within each transform.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // 以底图为遮罩绘制原图，再叠加上层图
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        bottomDrawable.setBounds(0, 0, outWidth, outHeight)
        bottomDrawable.draw(canvas)
        // SRC_IN keeps the bitmap's pixels only where the bottom drawable already drew, taking
        // their alpha from it. The bitmap is drawn unscaled at the origin.
        canvas.drawBitmap(toTransform, 0f, 0f, paint)
        // Back to normal blending, so the top drawable covers the result instead of being masked.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        aboveDrawable.setBounds(0, 0, outWidth, outHeight)
        aboveDrawable.draw(canvas)
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
    }
}
