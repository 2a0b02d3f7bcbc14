/*
 * Glide transformation that crops a bitmap to a circle, optionally ringed by a solid border, and
 * keys its cache entry on the border settings.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import java.security.MessageDigest;

public class CircleCropTransformation extends BitmapTransformation {
    private int borderWidth = 0;
    private String borderColor;

    public CircleCropTransformation(Context context, int borderWidth, String borderColor) {
        this.borderColor = borderColor;
        // borderWidth is given in dp and stored in pixels, truncated: 2 at density 3 gives 6.
        this.borderWidth = (int) (borderWidth * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // The output side is the shorter source side, whatever outWidth and outHeight are; a
        // pooled bitmap of that size is reused when available.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        float x = size / 2f;
        float r = x;
        Paint paint = new Paint();
        // The shader is not offset, so for a non-square source the circle shows its top-left
        // square.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawCircle(x, x, r - borderWidth, paint);

        // The stroke is centered on the image circle's edge, half inside and half outside it;
        // Color.parseColor throws on a malformed color string.
        if (borderWidth != 0) {
            Paint paint1 = new Paint();
            paint1.setAntiAlias(true);
            paint1.setStrokeWidth(borderWidth);
            paint1.setStyle(Paint.Style.STROKE);
            paint1.setColor(Color.parseColor(borderColor));
            canvas.drawCircle(x, x, r - borderWidth, paint1);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Different widths or colors give different keys, so their results are cached apart.
        messageDigest.update((getClass().getName() + ":" + borderWidth + ":" + borderColor).getBytes());
    }
}
