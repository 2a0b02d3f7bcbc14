/*
 * Base element pairing a non-null drawable with an index and shared DrawableDimens. Subclasses
 * override draw to set bounds from the padding, width and height they receive. The base draw
 * paints the drawable with whatever bounds it already has.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public class DrawableElement {

    private final int index;
     private final Drawable drawable;
    private final DrawableDimens config;

    public DrawableElement(int index, Drawable drawable, DrawableDimens config) {
        this.index = index;
        this.drawable = drawable;
        this.config = config;
        // The check runs after the fields are set, but a null drawable still makes construction
        // throw, so getDrawable's NonNull contract holds for every built element.
        if (this.drawable == null) {
            throw new NullPointerException("this mDrawable can't null");
        }
    }

    /**
     * Converts dp to pixels against the application held by SkeletonDI.
     */
    public static int dpToPx(float an) {
        return DensityUtils.dp2px(SkeletonDI.getInstance().getApplication(), an);
    }

    public final int getIndex() {
        return this.index;
    }


    @NonNull
    public final Drawable getDrawable() {
        return this.drawable;
    }

    public final DrawableDimens getConfig() {
        return this.config;
    }

    public void draw(Canvas canvas, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int width, int height) {
        this.drawable.draw(canvas);
    }
}
