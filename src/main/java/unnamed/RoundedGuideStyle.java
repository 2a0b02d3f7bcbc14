package unnamed;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The app's highlight-guide overlay: a rounded-rectangle hole around the target, with corner
 * radii rx/ry. Written from its callers (AuctionGuide).
 */
public class RoundedGuideStyle extends BaseShape {

    private final float rx;
    private final float ry;

    public RoundedGuideStyle(float rx, float ry, float blurRadius) {
        super(0f, 0f, blurRadius);
        this.rx = rx;
        this.ry = ry;
    }

    @Override
    protected void applyInset(RectF rectF, float dx, float dy) {
        rectF.inset(-dx, -dy);
    }

    @Override
    protected void drawShape(Bitmap bitmap, GuideBuilder.ShapeParams params) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (blurRadius > 0) {
            paint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID));
        }
        new Canvas(bitmap).drawRoundRect(params.bounds, rx, ry, paint);
    }
}
