/*
 * Blurs the image shown in an ImageView, optionally washing a colour over the result. Each public
 * method turns the view's drawable into a bitmap, passes it to BlurUtil.blur and puts the smaller
 * blurred copy back into the view. When blurring yields null, the plain method leaves the view
 * unchanged, while the coloured one clears the image and shows the colour as a background.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 图片模糊处理
 */
public class BitmapEffects {

    /**
     * A BitmapDrawable's own bitmap is returned as it is. Any other drawable, or one with a null
     * bitmap, is rendered into a new ARGB_8888 bitmap of its intrinsic size, or into a 1x1 bitmap
     * when it has no positive width or height.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if(drawable instanceof BitmapDrawable){
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if(bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        if(drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 模糊imageview中的图片
     */
    public static void blurBackground(Context context, ImageView imageView, float radius){

        Bitmap bitmap = toBitmap(imageView.getDrawable());

        Bitmap outBitmap = BlurUtil.blur(context, bitmap, radius);

        if(outBitmap != null) {
            imageView.setImageBitmap(outBitmap);
        }
    }

    public static void blurBackgroundWithColor(Context context, ImageView imageView, float radius, int color){
        Bitmap bitmap = toBitmap(imageView.getDrawable());
        Bitmap outBitmap = BlurUtil.blur(context, bitmap, radius);

        if(outBitmap != null) {
            Drawable colorDrawable = createColoredDrawable(context, outBitmap, color);
            imageView.setImageDrawable(colorDrawable);
        } else {
            imageView.setImageBitmap(null);
            imageView.setBackgroundColor(color);
        }
    }

    /**
     * Paints the colour over the whole bitmap in place and wraps that same bitmap, so a
     * translucent colour tints the blur while an opaque one hides it.
     */
    public static Drawable createColoredDrawable(Context context, Bitmap bitmap, int color){
        Paint paint = new Paint();
        paint.setColor(color);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

        Canvas canvas = new Canvas(bitmap);
        // Corner radii of 0 make this a plain rectangle fill.
        canvas.drawRoundRect(rect, 0, 0, paint);

        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
