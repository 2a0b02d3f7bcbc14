/*
 * Fits text into a TextView within a given number of lines. When the text is cut, it appends a
 * suffix whose last part is a clickable span that restores the full text. setExpandableText
 * filters out bad input and takes a quick route for short single-line text. Otherwise
 * ellipsizeText walks the characters, measuring each with the view's Paint to find the cut, and
 * applyExpandSpan builds the spanned result. Widths come from getWidth, so the view must already
 * be laid out; before that, the usable width is zero or less.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class ExpandTextHelper {
    /**
     * Appended after the cut text. The last line reserves its measured width, and applyExpandSpan
     * assumes its first three characters are not clickable.
     */
    private static String expandSuffix = "...全文";

    public static void setExpandableText(final TextView textView, final String content, int maxLines,
                                         View.OnClickListener listener,
                                         ClickableRange range) {
        // A null view or empty content leaves the view untouched; maxLines of 0 or less shows the
        // whole text uncut.
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (maxLines <= 0) {
            textView.setText(content);
            return;
        }
        Paint paint = textView.getPaint();
        int max_width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        float totalWidth = paint.measureText(content);
        // Fast path: text without line breaks whose single-line width fits in maxLines - 1 full
        // lines never needs cutting. For example, 300 px of usable width and 3 lines gives a 600 px threshold.
        int width = max_width * (maxLines - 1);
        // A newline anywhere forces the measuring path, since one total width says nothing about
        // where line breaks fall. With maxLines 1 the threshold is 0, so any text takes this path.
        if (totalWidth > width || content.indexOf('\n') >= 0) {
            String expandContent = ellipsizeText(textView, content, maxLines);
            // ellipsizeText hands back the same string when everything fits, so only a real cut
            // gets the suffix.
            if (content.equals(expandContent)) {
                textView.setText(content);
            } else {
                applyExpandSpan(textView, expandContent, content, listener, range);
            }
        } else {
            textView.setText(content);
        }
    }

    private static String ellipsizeText(TextView textView, String content, int maxLines) {
        String result = content;
        Paint paint = textView.getPaint();
        char[] chars = content.toCharArray();
        int max_width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        float width = 0;
        int index = 0;
        // Each pass fills one line from index. The index-- at its end is undone by the +1 at the
        // next pass's start. Running out of characters on any line returns the content unchanged.
        for (int linePos = 0; linePos < maxLines; linePos++) {
            width = 0;
            if (linePos != 0) {
                index = index + 1;
            }
            if (linePos == maxLines - 1) {
                // The last line reserves room for the suffix so that the cut text and the suffix
                // fit on it together.
                width += paint.measureText(expandSuffix);
            }
            // Takes characters while they fit the usable width; a newline is always taken, even
            // past the width.
            while (index < chars.length && (chars[index] == '\n' || (width + paint.measureText(String.valueOf(chars[index]))) <= max_width)) {
                if (chars[index] == '\n') {
                    // A line break ends the current line; the next line starts after it.
                    index++;
                    break;
                }
                width += paint.measureText(String.valueOf(chars[index]));
                index++;
            }
            if (index >= chars.length) {
                return result;
            } else {
                index--;
            }
        }
        // After the last pass's decrement, the cut ends one character before the first one that
        // did not fit: if characters 0 to 9 fit, the result holds 0 to 8.
        result = String.copyValueOf(chars, 0, index);
        return result;
    }

    private static void applyExpandSpan(final TextView textView, final String minText, final String fullText, final View.OnClickListener listener,
                                        ClickableRange range) {
        // end marks where the suffix starts in text. The span begins at end + 3, so a suffix of
        // another shape needs this offset changed too.
        int end = minText.length();
        String text = minText + expandSuffix;
        SpannableString expandSpan = new SpannableString(text);
        // 跳过"..."，只有"全文"可点击
        expandSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#2768B0"));        //设置文字颜色
                ds.setAntiAlias(true);                  //设置抗锯齿
                ds.setUnderlineText(false);      //去掉下划线
            }

            @Override
            public void onClick(View widget) {
                Logger2.info("devlog", "TextViewSpreadHelper.onClick called");
                if (listener != null) {
                    listener.onClick(widget);
                }
                // The caller's listener runs first. Then the plain full text replaces the spanned
                // text, which drops both spans.
                textView.setText(fullText);
            }
        }, end + 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (range != null) {
            // range offsets index into the cut text plus the suffix and must lie within
            // text.length(), or setSpan throws.
            expandSpan.setSpan(range.span, range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // ClickableSpan gets taps only with this movement method; each call installs a new
        // LinkMovementMethod.
        textView.setMovementMethod(new LinkMovementMethod());
        textView.setText(expandSpan);
    }


}
