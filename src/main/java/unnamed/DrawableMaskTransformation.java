/*
 * Cuts a loaded image to the shape of a Drawable for Glide. transform first center-crops the
 * source to the requested size, then paints the Drawable onto a new bitmap as a mask. Last, it
 * draws the cropped image over it with a SRC_IN paint, so the image shows only where the mask has
 * coverage and the result takes the mask's alpha.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import java.security.MessageDigest;

/**
 * 使用drawable作为遮罩裁剪图片。
 */

public class DrawableMaskTransformation extends BitmapTransformation {
    private Drawable drawable;
    private Paint paint;

    public DrawableMaskTransformation(Drawable drawable) {
        this.drawable = drawable;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        // SRC_IN keeps the source pixel only where the destination, which is the mask already
        // drawn, is non-transparent, and scales it by the mask's alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap roundTarget = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // The result bitmap is created directly, not taken from the pool, so it starts fully
        // transparent, and ARGB_8888 keeps the alpha the mask produces.
        Bitmap finalTarget = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalTarget);
        // The bounds stretch the mask over the whole output, so its shape always matches the
        // cropped image's size.
        drawable.setBounds(0, 0, outWidth, outHeight);
        drawable.draw(canvas);
        // This must come after the mask is drawn: SRC_IN blends against what is already on the
        // canvas, so with the steps swapped nothing would be masked.
        canvas.drawBitmap(roundTarget, 0, 0, paint);
        return finalTarget;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
