/*
 * Draws a drawable clamped to config.textSize per side. It is placed config.leftOffset past the
 * left edge of a config.size-wide box centred in the width. Its top sits config.textSize above the
 * bottom of the head square, which is centred in the height and moved down by topOffset.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class ClampedIconElement extends DrawableElement {
    public ClampedIconElement(Drawable drawable, int index, DrawableDimens config) {
        super(index, drawable, config);
    }

    @Override
    public void draw(Canvas canvas, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int width, int height) {
        Drawable drawable = this.getDrawable();
        DrawableDimens config = this.getConfig();
        int d_w = drawable.getIntrinsicWidth();
        int d_h = drawable.getIntrinsicHeight();
        int w = d_w > config.textSize ? config.textSize : d_w;
        int h = d_h > config.textSize ? config.textSize : d_h;
        // Placement uses config.size rather than the clamped width, so a narrower drawable sits at
        // the left of that box.
        int x = (width - config.size) / 2 + paddingLeft + config.leftOffset;
        int y = config.topOffset + paddingTop + (height - config.headHeight >> 1) + config.headHeight - config.textSize;

        drawable.setBounds(x, y, w + x, h + y);
        drawable.draw(canvas);
    }
}
