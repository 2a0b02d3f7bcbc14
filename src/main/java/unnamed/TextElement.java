/*
 * Draws a background drawable stretched over the padded rectangle, then one line of text starting
 * at paddingLeft, vertically centred and lowered by 2dp. The text and its antialiased Paint live
 * here. Subclasses change size and colour through getPaint, setTextColor and setTextSize2, and
 * replace the text through updateText.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class TextElement extends DrawableElement {
    /**
     * Reused buffer for the paint's font metrics, refilled on every draw so subclasses read
     * current values after calling it.
     */
    protected final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    private Paint paint;
    private CharSequence text;

    public TextElement(CharSequence text, Drawable drawable, int index, DrawableDimens config) {
        super(index, drawable, config);
        this.text = text;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
    }

    public TextElement(CharSequence text, int index, DrawableDimens config) {
        // A transparent ColorDrawable background leaves only the text visible.
        this(text, new ColorDrawable(0), index, config);
    }

    public final Paint getPaint() {
        return paint;
    }

    /**
     * Returns true only when the text changed by TextUtils.equals, which compares content and
     * treats two nulls as equal.
     */
    public boolean updateText(CharSequence text) {
        boolean ret = false;

        if (!TextUtils.equals(text, this.text)) {
            this.text = text;
            ret = true;
        }


        return ret;
    }

    public CharSequence getText() {
        return this.text;
    }

    public void setTextColor(int color) {
        this.paint.setColor(color);
    }

    public void setTextSize2(float textSize) {
        this.paint.setTextSize(textSize);
    }


    @Override
    public void draw(Canvas canvas, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int width, int height) {
        // The base call paints the drawable with its current bounds before they are set to the
        // padded rectangle below.
        super.draw(canvas, paddingLeft, paddingTop, paddingRight, paddingBottom, width, height);

        Drawable drawable = this.getDrawable();
        drawable.setBounds(paddingLeft, paddingTop, paddingRight, paddingBottom);
        drawable.draw(canvas);

        this.paint.getFontMetricsInt(this.fontMetrics);

        // Baseline centring the font's top-to-bottom span: top -20 and bottom 5 over 0..40 give
        // (40 - 5 + 20) / 2 = 27.
        int y = ((paddingTop + paddingBottom) - this.fontMetrics.bottom - this.fontMetrics.top) / 2;
        y = y + DensityUtils.dpToPx(SkeletonDI.getInstance().getContext(), 2f);

        // Null or empty text is drawn as an empty string of length 0.
        int length = TextUtils.isEmpty(this.text) ? 0 : this.text.length();

        canvas.drawText(length == 0 ? "" : this.text, 0, length, paddingLeft, y, this.paint);
    }
}
