/*
 * Draws an oval highlight into a bitmap for a guide overlay. The constructor converts the dp
 * offsets to pixels for BaseShape, applyInset shrinks the target rect by those offsets, and
 * drawShape paints the oval over params.bounds, with a solid-edged blur when the radius is
 * positive.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;

/**
 * 模糊的椭圆，
 */
public class BlurredOvalShape extends BaseShape {

    /**
     * 构造椭圆形区域
     *
     * @param context
     * @param dx      左右方向的偏移值（dp）
     * @param dy      上下方向的偏移值（dp）
     * @param blurR   模糊半径
     */
    public BlurredOvalShape(Context context, float dx, float dy, float blurR) {
        // Only dx and dy are converted from dp to pixels; blurR reaches BaseShape unchanged, so
        // BlurMaskFilter reads it as pixels.
        super(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dx, context.getResources().getDisplayMetrics()),
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dy, context.getResources().getDisplayMetrics()),
                blurR);
    }

    @Override
    protected void applyInset(RectF rectF, float dx, float dy) {
        rectF.inset(dx, dy);
    }

    @Override
    protected void drawShape(Bitmap b, GuideBuilder.ShapeParams params) {
        Canvas canvas = new Canvas(b);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setAntiAlias(true);

        // A zero or negative radius skips the mask filter, since BlurMaskFilter needs a radius
        // above zero.
        if (blurRadius > 0) {
            paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID));
        }
        canvas.drawOval(params.bounds, paint);
    }
}
