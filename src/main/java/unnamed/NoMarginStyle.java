package unnamed;

import android.graphics.RectF;

/**
 * Places a highlight's tip view with no margin: its left/top margins in the overlay are 0, so the
 * tip layout lays itself out over the whole overlay.
 */
public class NoMarginStyle extends GuideOffsetCalculator {

    @Override
    public void calculateOffset(float rightSpace, float bottomSpace, RectF target, GuideBuilder.GuideTargetRect rect) {
        rect.left = 0f;
        rect.top = 0f;
    }
}
