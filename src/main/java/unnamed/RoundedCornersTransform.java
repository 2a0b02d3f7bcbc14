/*
 * Center-crops a bitmap for Glide into an outWidth by outHeight bitmap, masked to a rounded
 * rectangle. The four low bits of cornerType choose which corners are rounded, with 15 rounding
 * all four. The mask is drawn in opaque paint, corners left unrounded are filled square again, and
 * the source is then drawn with SRC_IN so it shows only where the mask is. The disk cache key and
 * equals include both radius and corner type, so each combination is cached and compared
 * separately.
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

public class RoundedCornersTransform extends BitmapTransformation {
    private static final String ID = "GlideRoundedCornersTransform";
    /**
     * CHARSET is the charset constant inherited from Glide's Key interface, and these bytes open
     * every disk cache key.
     */
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    /**
     * Bit values: 1 top-left, 2 top-right, 4 bottom-left, 8 bottom-right, matching the squares
     * drawn in transform.
     */
    private int cornerType;

    private final int roundingRadius;

    /**
     * @param roundingRadius the radius of the corners of the output image in pixels
     * @param pool           unused
     * @deprecated The pool is not used.
     * Use {@link #RoundedCornersTransform(int)} instead.
     */
    @Deprecated
    public RoundedCornersTransform(BitmapPool pool, int roundingRadius) {
        this(roundingRadius);
    }

    public RoundedCornersTransform(int roundingRadius) {
        // A radius of zero or less throws IllegalArgumentException.
        Preconditions.checkArgument(roundingRadius > 0, "roundingRadius must be greater than 0.");

        this.roundingRadius = roundingRadius;
        // 15 sets all four corner bits, so every corner is rounded.
        this.cornerType = 15;
    }

    public RoundedCornersTransform(int roundingRadius, int cornerType) {
        Preconditions.checkArgument(roundingRadius > 0, "roundingRadius must be greater than 0.");

        this.roundingRadius = roundingRadius;
        // cornerType is stored unchecked; only its four low bits affect drawing.
        this.cornerType = cornerType;
    }

    /**
     * @param context      unused
     * @param cornerRadius the radius of the corners of the output image in pixels
     * @deprecated The {@link Context} is not used.
     * Use {@link #RoundedCornersTransform(int)} instead.
     */
    @Deprecated
    public RoundedCornersTransform(Context context, int cornerRadius) {
        this(cornerRadius);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth,
                               int outHeight) {
        float scale;
        float dx = 0;
        float dy = 0;
        Matrix matrix = new Matrix();

        // Cross-multiplying compares the two aspect ratios without division: a relatively wider
        // source is scaled to the target height and centred horizontally, otherwise to the target
        // width and centred vertically.
        if (toTransform.getWidth() * outHeight > outWidth
                * toTransform.getHeight()) {
            scale = (float) outHeight / (float) toTransform.getHeight();
            // Example: source 400x200 into 100x100 gives scale 100/200 = 0.5 and dx = (100 - 200)
            // * 0.5 = -50, so half the overflow is cut from each side.
            dx = (outWidth - toTransform.getWidth() * scale) * 0.5f;
        } else {
            scale = (float) outWidth / (float) toTransform.getWidth();
            dy = (outHeight - toTransform.getHeight() * scale) * 0.5f;
        }

        matrix.setScale(scale, scale);
        // Adding 0.5 then casting rounds positive offsets, while negatives truncate toward zero,
        // so -50 becomes -49.
        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

        Bitmap result = pool.get(outWidth, outHeight, getSafeConfig(toTransform));
        // If the pooled bitmap is recycled, the source bitmap itself becomes the drawing surface.
        if (!result.isRecycled()) {
            result.setHasAlpha(true);
        } else {
            result = toTransform;
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);

        Rect rectR = new Rect(0, 0, result.getWidth(), result.getHeight());
        RectF rectF = new RectF(rectR);

        Canvas canvas = new Canvas(result);
        // Clearing to transparent removes any old pool content, so everything outside the mask
        // stays fully transparent.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawRoundRect(rectF, roundingRadius, roundingRadius, paint);

        // Corners whose bit is not set in cornerType are filled square again
        int c = cornerType ^ 15;
        if ((c & 1) != 0) {
            canvas.drawRect(0, 0, roundingRadius, roundingRadius,
                    paint);
        }
        if ((c & 2) != 0) {
            canvas.drawRect(rectF.right - roundingRadius, 0, rectF.right,
                    roundingRadius, paint);
        }
        if ((c & 4) != 0) {
            canvas.drawRect(0, rectF.bottom - roundingRadius,
                    roundingRadius, rectF.bottom, paint);
        }
        if ((c & 8) != 0) {
            canvas.drawRect(rectF.right - roundingRadius,
                    rectF.bottom - roundingRadius, rectF.right, rectF.bottom,
                    paint);

        }

        // SRC_IN keeps the source only where the mask was drawn opaque, which cuts away the
        // rounded corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(toTransform, matrix, paint);


        // Detaches the canvas from the result before it is returned.
        canvas.setBitmap(null);
        return result;
    }

    private static Bitmap.Config getSafeConfig(Bitmap bitmap) {
        // Bitmaps with no reported config fall back to ARGB_8888 so the pool request has a valid
        // config.
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedCornersTransform) {
            RoundedCornersTransform other = (RoundedCornersTransform) o;
            return other.roundingRadius == roundingRadius && other.cornerType == cornerType;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Only the radius feeds the hash, which still agrees with equals because equal objects
        // share the same radius.
        return ID.hashCode() + roundingRadius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);

        // ByteBuffer writes the radius as four big-endian bytes.
        byte[] radiusData = ByteBuffer.allocate(4).putInt(roundingRadius).array();
        messageDigest.update(radiusData);

        // The corner type follows the radius as four big-endian bytes.
        byte[] cornerData = ByteBuffer.allocate(4).putInt(cornerType).array();
        messageDigest.update(cornerData);
    }
}
