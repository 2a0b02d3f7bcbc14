package unnamed;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The app's highlight-guide overlay: the plain rectangular hole around a target, grown by dx/dy
 * on each side.
 */
public class DefaultGuideStyle extends BaseShape {

    public DefaultGuideStyle() {
        super(0f, 0f, 0f);
    }

    /** The hole grown by inset on every side. */
    public DefaultGuideStyle(float inset) {
        super(inset, inset, 0f);
    }

    public DefaultGuideStyle(float dx, float dy) {
        super(dx, dy, 0f);
    }

    @Override
    protected void applyInset(RectF rectF, float dx, float dy) {
        rectF.inset(-dx, -dy);
    }

    @Override
    protected void drawShape(Bitmap bitmap, GuideBuilder.ShapeParams params) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (blurRadius > 0) {
            paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID));
        }
        canvas.drawRect(params.bounds, paint);
    }
}
