package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The app's highlight-guide overlay: the left/right swipe step. Its tip covers the screen, so the
 * hole shrinks to a dx-by-dy spot at the target's top-left corner and the target stays dimmed.
 */
public class LeftRightGuideStyle extends BaseShape {

    public LeftRightGuideStyle(float dx, float dy) {
        super(dx, dy, 0f);
    }

    @Override
    protected void applyInset(RectF rectF, float dx, float dy) {
        rectF.set(rectF.left, rectF.top, rectF.left + dx, rectF.top + dy);
    }

    @Override
    protected void drawShape(Bitmap bitmap, GuideBuilder.ShapeParams params) {
        new Canvas(bitmap).drawRect(params.bounds, new Paint(Paint.ANTI_ALIAS_FLAG));
    }
}
