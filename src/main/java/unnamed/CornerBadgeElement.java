/*
 * Draws a drawable capped at config.radius per side inside the right edge of the head square
 * centred in the width, with its bottom config.offsetX below config.totalHeight.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class CornerBadgeElement extends DrawableElement {
    public CornerBadgeElement(Drawable drawable, int index, DrawableDimens config) {
        super(index, drawable, config);
    }

    @Override
    public void draw(Canvas canvas, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int width, int height) {
        Drawable drawable = this.getDrawable();
        DrawableDimens config = this.getConfig();

        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        int w = intrinsicWidth > config.radius ? config.radius : intrinsicWidth;
        int h = intrinsicHeight > config.radius ? config.radius : intrinsicHeight;
        // width - (width - headHeight) / 2 is the right edge of the centred head square. For
        // example, width 200 and headHeight 100 give 150 - radius.
        int x = width - (width - config.headHeight) / 2 - config.radius;
        int y = config.totalHeight - h + config.offsetX;
        drawable.setBounds(x, y, w + x, h + y);
        drawable.draw(canvas);
    }
}
