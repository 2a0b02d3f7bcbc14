package unnamed;

import android.graphics.RectF;

/**
 * The app's highlight-guide overlay: places a highlight's tip view against its target. The
 * subclasses set the tip's margins inside the overlay (left/top, or right/bottom to hang it from
 * the opposite edges); fields left unset (null) are not applied.
 */
public abstract class GuideOffsetCalculator {

    protected float margin;

    public GuideOffsetCalculator() {
    }

    public GuideOffsetCalculator(float margin) {
        this.margin = margin;
    }

    /**
     * @param rightSpace  distance from the target's right edge to the overlay's right edge
     * @param bottomSpace distance from the target's bottom edge to the overlay's bottom edge
     * @param target      the target's bounds in overlay coordinates
     * @param rect        the tip view's margins, to fill in
     */
    public abstract void calculateOffset(float rightSpace, float bottomSpace, RectF target, GuideBuilder.GuideTargetRect rect);
}
