/*
 * Draws an ImageSpan's drawable vertically centred on the text's glyph box instead of sitting on
 * the baseline, by shifting the canvas before drawing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class CenteredImageSpan2 extends ImageSpan {
    public CenteredImageSpan2(Bitmap b) {
        super(b);
    }

    public CenteredImageSpan2(Drawable d) {
        super(d);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The y positions of the ascent and descent are added, and their midpoint gives the
        // centre. For example, y=100, ascent=-40 and descent=10 give 170/2=85, so a 30px-high
        // drawable starts at 85-15=70.
        int transY = y + fm.descent + y + fm.ascent;
        transY = transY / 2 - b.getBounds().bottom / 2;//除以2，让图片居中
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
