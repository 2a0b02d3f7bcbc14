/*
 * Rounds the corners of a loaded bitmap for Glide. The source's pixels are painted through a
 * BitmapShader into a same-sized ARGB_8888 bitmap, clipped to a rounded rectangle whose corner
 * radius is set once at construction. A radius-based id feeds Glide's disk cache key.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.security.MessageDigest;

public class CircleCropTransform extends BitmapTransformation {
    private float radius = 0f;

    public CircleCropTransform(Context context) {
        this(context, 4);
    }

    public CircleCropTransform(Context context, int px) {
        // The radius is px scaled by the system display density, so density 2.0 with the default 4
        // gives 8 pixels; the context argument is not read.
        this.radius = Resources.getSystem().getDisplayMetrics().density * px;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used, so the result always has the source's own size.
        return circleCrop(pool, toTransform);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }

        // A pooled bitmap of matching size is reused when the pool has one; otherwise a new
        // ARGB_8888 bitmap is allocated.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                    Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // The CLAMP shader paints source pixels one-to-one inside the rounded rectangle, and
        // anti-aliasing smooths the curved edges.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    private String getId() {
        // The id is the class name followed by the rounded radius, so radius 8.0 ends in "8" and
        // each radius gets its own disk cache entries.
        return getClass().getName() + Math.round(radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes());
    }
}
