/*
 * Holds layout sizes, colors and a selection flag with fixed defaults, plus the screen density
 * they are scaled by. createDefault takes the density from the app context's display metrics but
 * leaves the sizes unscaled. scaleByDensity multiplies the size fields in place, so calling it
 * again scales them again.
 */
package unnamed;

import android.content.Context;

public class DrawableDimens {
    public int size = 54;
    public int width = 54;
    public int height = 54;
    public int headHeight = 40;
    public int rowHeight = 60;
    public int topOffset = 0;
    public int bottomOffset = 0;
    /**
     * Computed once from the defaults at construction (40 + 0); changing headHeight or topOffset
     * later does not update it.
     */
    public int totalHeight = headHeight + topOffset;
    public int padding = 20;
    public int textSize = 18;
    public int leftOffset = 0;
    public int marginTop = 0;
    public int radius = 13;
    public int offsetX = 0;
    public int strokeWidth = 17;
    public int insetX = 0;
    public int iconPadding = 12;
    public int spacing = 4;
    public int shadowColor = 0x9affffff;
    public int cornerRadius = 10;
    public int maxWidth = 80;
    public int[] gradientColors = {0x0cffffff, 0x72ffffff};
    public boolean selected = false;
    public final float density;

    public DrawableDimens(float density) {
        this.density = density;
    }

    public static DrawableDimens createDefault() {
        // SkeletonDI must already hold a context when this runs.
        Context context = SkeletonDI.getInstance().getContext();
        return new DrawableDimens(context.getResources().getDisplayMetrics().density);
    }

    public void scaleByDensity() {
        // Each compound assignment multiplies as float and truncates back to int, so 13 at density
        // 2.75 becomes 35; colors, maxWidth and selected stay unscaled.
        rowHeight *= density;
        headHeight *= density;
        topOffset *= density;
        bottomOffset *= density;
        totalHeight *= density;
        padding *= density;
        textSize *= density;
        leftOffset *= density;
        radius *= density;
        offsetX *= density;
        strokeWidth *= density;
        insetX *= density;
        size *= density;
        width *= density;
        height *= density;
        iconPadding *= density;
        spacing *= density;
        cornerRadius *= density;
        marginTop *= density;
    }

}
