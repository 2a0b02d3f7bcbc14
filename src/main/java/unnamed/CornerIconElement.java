/*
 * Draws a drawable capped at config.radius per side in the bottom-right corner of the head square
 * centred in the padded area. It is moved right by config.marginTop and up by config.offsetX. The
 * computed top and size are logged at debug level before drawing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;

public class CornerIconElement extends DrawableElement {
    public CornerIconElement(Drawable mDrawable, int mIndex, DrawableDimens config) {
        super(mIndex, mDrawable, config);
    }


    @Override
    public void draw(Canvas canvas, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int width, int height) {
        DrawableDimens config = this.getConfig();
        Drawable drawable = this.getDrawable();

        int d_w = drawable.getIntrinsicWidth();
        int d_h = drawable.getIntrinsicHeight();
        int w = d_w > config.radius ? config.radius : d_w;
        int h = d_h > config.radius ? config.radius : d_h;
        // (width - headHeight >> 1) equals (width - headHeight) / 2 because >> binds looser than
        // minus; adding headHeight - radius reaches the last radius-wide column of the square.
        int x = (width - config.headHeight >> 1) + paddingLeft + (config.headHeight - config.radius) + config.marginTop;
        int y = config.topOffset + paddingTop + (height - config.headHeight >> 1) + config.headHeight - config.radius - config.offsetX;
        Log.d("DrawDebug", "SingerRightBottomDrawable drawTop is " + y + " size right bottom is  " + config.radius);
        drawable.setBounds(x, y, w + x, h + y);
        drawable.draw(canvas);
    }
}
