package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * The app's highlight-guide overlay: a step that cuts no hole; only its tip view shows over the
 * dimmed layer.
 */
public class BlankGuideStyle extends BaseShape {

    public BlankGuideStyle() {
        super(0f, 0f, 0f);
    }

    @Override
    protected void applyInset(RectF rectF, float dx, float dy) {
        rectF.setEmpty();
    }

    @Override
    protected void drawShape(Bitmap bitmap, GuideBuilder.ShapeParams params) {
        // Nothing to cut: the target stays dimmed like the rest of the overlay.
    }
}
