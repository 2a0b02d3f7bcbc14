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

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Cuts the picture to the bubble's shape (like DrawableMaskTransformation, with maskDrawable)
 * and then draws the bubble's frame (borderDrawable, transparent inside) over it, so the picture
 * keeps the coloured border of the bubble.
 */
public class DrawableBorderTransformation extends BitmapTransformation {
    private static final String ID = "unnamed.DrawableBorderTransformation";

    private final Drawable maskDrawable;
    private final Drawable borderDrawable;
    private final Paint paint;

    public DrawableBorderTransformation(Drawable maskDrawable, Drawable borderDrawable) {
        this.maskDrawable = maskDrawable;
        this.borderDrawable = borderDrawable;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap fitted = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap target = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        maskDrawable.setBounds(0, 0, outWidth, outHeight);
        maskDrawable.draw(canvas);
        canvas.drawBitmap(fitted, 0, 0, paint);
        if (borderDrawable != null) {
            borderDrawable.setBounds(0, 0, outWidth, outHeight);
            borderDrawable.draw(canvas);
        }
        return target;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + maskDrawable.hashCode() + "/" + (borderDrawable == null ? 0 : borderDrawable.hashCode()))
                .getBytes(Charset.forName("UTF-8")));
    }
}
