package unnamed;

import android.graphics.RectF;

/**
 * The app's highlight-guide overlay: places a tip view just below its target, its left edge on
 * the target's left edge (the quick-order screen's tip under the order type icon).
 */
public class ViewCreator extends GuideOffsetCalculator {

    @Override
    public void calculateOffset(float rightSpace, float bottomSpace, RectF target, GuideBuilder.GuideTargetRect rect) {
        rect.left = target.left;
        rect.top = target.bottom + margin;
    }
}
