/*
 * Draws one line of text centred across the width and resting on paddingBottom, with size and
 * colour from config.iconPadding and config.shadowColor. The text is measured first. If it is
 * wider than the padded width minus two spacings, the stored text is replaced by a shortened copy
 * ending in three dots. The computed box is then passed to TextElement.draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

public class EllipsizedTextElement extends TextElement {
    private final Rect bounds = new Rect();

    public EllipsizedTextElement(CharSequence text, int index, DrawableDimens config) {
        super(text, index, config);
        this.getPaint().setTextSize(config.iconPadding);
        this.getPaint().setColor(config.shadowColor);
    }

    @Override
    public void draw(Canvas canvas, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int width, int height) {
        CharSequence txt = this.getText();
        if (TextUtils.isEmpty(txt)) {
            this.bounds.set(0, 0, 0, 0);
        } else {
            this.getPaint().getTextBounds(txt.toString(), 0, this.getText().length(), this.bounds);
            int txtWidth = this.bounds.width();
            // Shortening applies only to String text; other CharSequence types, such as spanned
            // text, are drawn at full length.
            if (txtWidth > paddingRight - paddingLeft - this.getConfig().spacing * 2 && txtWidth > 0 && txt instanceof String) {
                // Length is estimated from the average character width. For 300px over 30 chars,
                // that is 10px each; with 150px available, size is 15, minus 2 gives 13 chars plus
                // dots.
                float avgCharWidth = (float) txtWidth * 1.0F / (float) txt.length();
                int size = Math.min(txt.length(), (int) ((float) (paddingRight - paddingLeft - this.getConfig().spacing * 2) / avgCharWidth));
                if (size > 2) {
                    size -= 2;
                    String newText = txt.subSequence(0, size) + "...";
                    // updateText replaces the stored text, so later draws start from the shortened
                    // string rather than the original.
                    this.updateText(newText);
                    this.getPaint().getTextBounds(newText, 0, newText.length(), this.bounds);
                }
            }
        }

        int pl = (width - this.bounds.width()) / 2;
        // The left edge is never left of paddingLeft, so text wider than width starts at the
        // padding instead of a negative x.
        pl = pl < paddingLeft ? paddingLeft : pl;
        int pr = pl + this.bounds.width();

        this.getPaint().getFontMetricsInt(this.fontMetrics);
        // The box height is the font's full top-to-bottom span, so the line ends at paddingBottom.
        int pt = paddingBottom - (this.fontMetrics.bottom - this.fontMetrics.top);
        int pb = paddingBottom;
        super.draw(canvas, pl, pt, pr, pb, width, height); // 坐标系是从左到右，从上到下。
    }
}
