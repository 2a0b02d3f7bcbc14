package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * The app's highlight-guide overlay: the shape of the hole a highlight cuts into the dimmed
 * overlay. The overlay hands each shape its target's bounds; applyInset adjusts them by dx/dy and
 * drawShape paints the hole (opaque pixels become transparent in the overlay).
 */
public abstract class BaseShape {

    /** Blur used when a shape is built with offsets only. */
    private static final float DEFAULT_BLUR_RADIUS = 15f;

    protected float dx;
    protected float dy;
    protected float blurRadius;

    public BaseShape() {
        this(0f, 0f, DEFAULT_BLUR_RADIUS);
    }

    public BaseShape(float dx, float dy) {
        this(dx, dy, DEFAULT_BLUR_RADIUS);
    }

    public BaseShape(float dx, float dy, float blurRadius) {
        this.dx = dx;
        this.dy = dy;
        this.blurRadius = blurRadius;
    }

    /** Adjusts the bounds the shape is drawn in (RectF.inset: positive shrinks, negative grows). */
    protected abstract void applyInset(RectF rectF, float dx, float dy);

    /** Draws the hole into the mask bitmap, inside params.bounds. */
    protected abstract void drawShape(Bitmap bitmap, GuideBuilder.ShapeParams params);

    /** Sets params.bounds from params.rect and draws the hole into the mask. */
    void drawHole(Bitmap mask, GuideBuilder.ShapeParams params) {
        params.bounds.set(params.rect);
        applyInset(params.bounds, dx, dy);
        drawShape(mask, params);
    }
}
