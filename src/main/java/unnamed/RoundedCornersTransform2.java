/*
 * Glide bitmap transformation that center-crops the source to the output size and rounds only the
 * corners chosen by a bit mask of the CORNER_ constants. It draws a rounded-rectangle mask on a
 * pooled bitmap and fills in square patches for corners that stay sharp. It then paints the scaled
 * source with SRC_IN, so only pixels under the mask survive. Radius and mask feed equals and the
 * disk cache key, so different settings are cached apart.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Preconditions;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundedCornersTransform2 extends BitmapTransformation {
    /**
     * 左上
     */
    public static final int CORNER_TOP_LEFT = 1;
    /**
     * 右上
     */
    public static final int CORNER_TOP_RIGHT = 1 << 1;
    /**
     * 左下
     */
    public static final int CORNER_BOTTOM_LEFT = 1 << 2;
    /**
     * 右下
     */
    public static final int CORNER_BOTTOM_RIGHT = 1 << 3;
    /**
     * 全部为圆角
     */
    public static final int CORNER_ALL = CORNER_TOP_LEFT | CORNER_TOP_RIGHT | CORNER_BOTTOM_LEFT |
            CORNER_BOTTOM_RIGHT;
    private static final String ID = "RoundedCornersTransform";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);
    private final int radius;
    /**
     * Any combination of the four corner bits; the one-argument constructor uses CORNER_ALL.
     */
    private int cornerFlags;

    public RoundedCornersTransform2(int roundingRadius) {
        // A radius of zero or less is rejected with an IllegalArgumentException.
        Preconditions.checkArgument(roundingRadius > 0, "roundingRadius must be greater than 0.");
        this.radius = roundingRadius;
        this.cornerFlags = CORNER_ALL;
    }

    /**
     * @param corners 需要设置成圆角的角，是CORNER_TOP_LEFT,CORNER_TOP_RIGHT,CORNER_BOTTOM_LEFT,CORNER_BOTTOM_RIGHT的组合
     */
    public RoundedCornersTransform2(int roundingRadius, int corners) {
        Preconditions.checkArgument(roundingRadius > 0, "roundingRadius must be greater than 0.");
        this.radius = roundingRadius;
        this.cornerFlags = corners;
    }

    @Deprecated
    public RoundedCornersTransform2(BitmapPool pool, int roundingRadius) {
        this(roundingRadius);
    }

    @Deprecated
    public RoundedCornersTransform2(Context context, int roundingRadius) {
        this(roundingRadius);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        float dx = 0.0F;
        float dy = 0.0F;
        Matrix matrix = new Matrix();
        float density;

        // Compares aspect ratios by cross-multiplying: a 200x100 source into 100x100 gives 20000 >
        // 10000, so the height is matched, density = 1.0 and dx = (100 - 200) * 0.5 = -50,
        // shifting the image left to crop both sides evenly.
        if (toTransform.getWidth() * outHeight > toTransform.getHeight() * outWidth) {
            density = (float) outHeight / toTransform.getHeight();
            dx = (outWidth - toTransform.getWidth() * density) * 0.5F;
        } else {
            density = (float) outWidth / toTransform.getWidth();
            dy = (outHeight - toTransform.getHeight() * density) * 0.5F;
        }
        matrix.setScale(density, density);
        // Offsets are rounded to whole pixels.
        matrix.postTranslate((int) (0.5F + dx), (int) (dy + 0.5F));
        Bitmap result = pool.get(outWidth, outHeight, getSafeConfig(toTransform));

        if (!result.isRecycled()) {
            result.setHasAlpha(true);
        } else {
            result = toTransform;
        }

        Paint paint = new Paint(1);
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, result.getWidth(), result.getHeight());
        RectF rectF = new RectF(rect);

        Canvas canvas = new Canvas(result);
        // Clears any pixels left in the reused pooled bitmap before the mask is drawn.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // XOR with CORNER_ALL gives the corners to keep square: flags 3 (both top corners) yields
        // 12, so squares are drawn over the two bottom corners only.
        int noCorners = cornerFlags ^ CORNER_ALL;

        // 指定位置矩形处理
        if ((noCorners & CORNER_TOP_LEFT) != 0) {
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if ((noCorners & CORNER_TOP_RIGHT) != 0) {
            canvas.drawRect(rectF.right - radius, 0, rectF.right, radius, paint);
        }
        if ((noCorners & CORNER_BOTTOM_LEFT) != 0) {
            canvas.drawRect(0, rectF.bottom - radius, radius, rectF.bottom, paint);
        }
        if ((noCorners & CORNER_BOTTOM_RIGHT) != 0) {
            canvas.drawRect(rectF.right - radius, rectF.bottom - radius, rectF.right, rectF.bottom, paint);
        }

        // With SRC_IN the source is drawn only where the mask is opaque, which produces the
        // rounded shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(toTransform, matrix, paint);
        // Detaches the canvas from the result bitmap before it is returned.
        canvas.setBitmap(null);

        return result;
    }

    private static Bitmap.Config getSafeConfig(Bitmap bitmap) {
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform2 && ((RoundedCornersTransform2) o).radius == this.radius
                && ((RoundedCornersTransform2) o).cornerFlags == this.cornerFlags;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + this.radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Radius and flags are each written as four big-endian bytes after the ID bytes, so
        // transforms differing in either get distinct cache keys.
        byte[] radiusData = ByteBuffer.allocate(4).putInt(this.radius).array();
        messageDigest.update(radiusData);
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.cornerFlags).array());
    }
}
