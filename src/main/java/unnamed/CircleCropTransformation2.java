/*
 * A Glide bitmap transformation that crops an image to a circle whose diameter is the shorter side
 * of the source, and can stroke a coloured ring on it. The border width is converted from dp to
 * pixels once, at construction. transform ignores the requested output size and hands off to
 * cropCircle. updateDiskCacheKey folds the width and colour into the cache key, so results with
 * different borders are cached apart.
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

public class CircleCropTransformation2 extends BitmapTransformation {

    private String borderColor;
    private float borderWidth = 0.0f;

    public CircleCropTransformation2(Context context, float borderWidth, String borderColor) {
        this.borderColor = borderColor;
        // Scales by the system display density, so 2 at density 3 becomes 6 pixels.
        this.borderWidth = Resources.getSystem().getDisplayMetrics().density * borderWidth;
    }

    @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
                                         int outWidth, int outHeight) {
        return cropCircle(pool, toTransform);
    }

    private Bitmap cropCircle(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }

        // The output is square, with each side equal to the smaller dimension. The shader is not
        // offset, so a 200x100 source shows its left 100x100 region.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        float r = size / 2f;
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // With size 100 and a 6 pixel border, the image circle has radius 44, and the stroke
        // centred on that radius covers 41 to 47.
        canvas.drawCircle(r, r, r - borderWidth, paint);

        if (borderWidth != 0) {
            Paint borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.parseColor(borderColor));
            canvas.drawCircle(r, r, r - borderWidth, borderPaint);
        }
        return result;
    }

    @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key depends on the class name, borderWidth and borderColor.
        messageDigest.update((getClass().getName() + borderWidth + "|" + borderColor).getBytes());
    }
}
