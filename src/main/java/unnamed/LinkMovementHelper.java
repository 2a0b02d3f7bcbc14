/*
 * Touch handler that makes LinkSpan runs pressable. Pressing a span highlights and selects it;
 * moving off it or cancelling clears that state; lifting the finger fires its click. The pressed
 * span is kept in a field of a lazily created shared instance, so only one press is tracked at a
 * time.
 */
package unnamed;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkMovementHelper extends LinkMovementMethod {

    private static LinkMovementHelper instance;

    public static LinkMovementHelper getInstance() {
        if (instance == null) {
            instance = new LinkMovementHelper();
        }
        return instance;
    }

    private LinkSpan activeSpan;

    private LinkSpan findSpanAt(TextView widget, Spannable buffer, MotionEvent event) {
        // Converts the touch point into layout coordinates by removing padding and adding scroll,
        // then maps it to a line and a character offset. Returns the first LinkSpan covering that
        // offset, or null.
        int x = (int) event.getX();
        int y = (int) event.getY();

        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        LinkSpan[] spans = buffer.getSpans(off, off, LinkSpan.class);

        if (spans.length > 0) return spans[0];
        else return null;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activeSpan = findSpanAt(widget, buffer, event);

            if (activeSpan != null) {
                activeSpan.setHighlighted(true);
                Selection.setSelection(buffer, buffer.getSpanStart(activeSpan), buffer.getSpanEnd(activeSpan));
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            LinkSpan newSpan = findSpanAt(widget, buffer, event);

            // Moving onto other text or another span cancels the press, so a later lift does not
            // click.
            if (activeSpan != null && newSpan != activeSpan) {
                activeSpan.setHighlighted(false);
                activeSpan = null;
                Selection.removeSelection(buffer);
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (activeSpan != null) {
                activeSpan.setHighlighted(false);
                activeSpan.onClick(widget);
                activeSpan = null;
                Selection.removeSelection(buffer);
                return true;
            }
            // A lift over a span with no tracked press is still consumed so the default handling
            // does not act on it.
            if (findSpanAt(widget, buffer, event) != null) return true;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (activeSpan != null) {
                activeSpan.setHighlighted(false);
                activeSpan = null;
                Selection.removeSelection(buffer);
                return true;
            }
        }

        // Events not handled above fall back to the default link movement handling.
        return super.onTouchEvent(widget, buffer, event);
    }

}
