package unnamed;

import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renbelia.android.core.job.func.FuncTrace;

/**
 * One shared instance serves every TextView that uses it, so the pressed span and the pending long
 * press are shared. Its Handler binds to the looper of the thread that first calls getInstance.
 */
public class SpanMovementMethod extends LinkMovementMethod {

    private static SpanMovementMethod instance;
    private static final long LONG_PRESS_DELAY = 500L;

    private ClickableSpan pressedSpan;
    private Handler handler = new Handler();
    private long pressTime;
    private boolean longPressTriggered;


    /**
     * Maps the touch to a character offset. Padding is subtracted and scroll is added so the touch
     * lines up with layout coordinates. Only the first span at that offset is returned.
     */
    private ClickableSpan getClickableSpanAt(TextView widget, Spannable buffer, MotionEvent event) {
        // Get the coordinates of the touch event
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Adjust for padding and scroll
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();

        // Find the line and character offset at the touch point
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // Find the ClickableSpan at the touch point
        ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    /**
     * The same lookup, limited to ViewClickableSpan, the only type that gets a long press.
     */
    private ViewClickableSpan getViewClickableSpanAt(TextView widget, Spannable buffer, MotionEvent event) {
        // Get the coordinates of the touch event
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Adjust for padding and scroll
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();

        // Find the line and character offset at the touch point
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // Find the ViewClickableSpan at the touch point
        ViewClickableSpan[] spans = buffer.getSpans(off, off, ViewClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    @Override
    public boolean onTouchEvent(final TextView widget, Spannable buffer, MotionEvent event) {
        // If the event is a touch down, check for a clickable span at the touch point
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            longPressTriggered = false;
            pressTime = System.currentTimeMillis();
            // Only a ViewClickableSpan can become the pressed span. A plain ClickableSpan leaves
            // it null, and the event falls through to LinkMovementMethod.
            pressedSpan = getViewClickableSpanAt(widget, buffer, event);
            // Schedule the handler to trigger after the long click delay
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    long currentTimeMillis = System.currentTimeMillis();
                    longPressTriggered = true;
                    // Invoke the span's long click method
                    if (pressedSpan != null) {
                        ((ViewClickableSpan) pressedSpan).onSpanClick(widget);
                    }
                    FuncTrace.dispatch(currentTimeMillis, "method-execution",
                            "void com.privetix.ui.adapter.dynamic.SpanMovementMethod$1.run()", null, this, this,
                            "SpanMovementMethod$1.java:86",
                            "execution(void com.privetix.ui.adapter.dynamic.SpanMovementMethod$1.run())", "run", null);
                }
            }, LONG_PRESS_DELAY);

            // If a span was found, set the selection and highlight it
            if (pressedSpan != null) {
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // If the event is a move, check if the touch point is still within the pressed span
            ClickableSpan movedSpan = getClickableSpanAt(widget, buffer, event);
            // If the touch point has moved outside the pressed span, clear the selection and return
            if (pressedSpan != null && movedSpan != pressedSpan) {
                pressedSpan = null;
                Selection.removeSelection(buffer);
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // If the event is a touch up, check if a long click was triggered
            if (longPressTriggered) {
                longPressTriggered = false;
                pressedSpan = null;
                Selection.removeSelection(buffer);
                // Clears every callback posted on this shared handler, not only the current one.
                handler.removeCallbacksAndMessages(null);
                return true;
            }

            // If a span was found, invoke its click method
            if (pressedSpan != null) {
                handler.removeCallbacksAndMessages(null);
                pressedSpan.onClick(widget);
                pressedSpan = null;
                Selection.removeSelection(buffer);
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // If the event is a touch cancel, clear the selection and return
            if (pressedSpan != null) {
                pressedSpan = null;
                Selection.removeSelection(buffer);
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * onSpanClick is the long-press action; the inherited onClick stays the tap action.
     */
    public abstract static class ViewClickableSpan extends ClickableSpan {

        public abstract void onSpanClick(View widget);
    }

    public static SpanMovementMethod getInstance() {
        if (instance == null) {
            instance = new SpanMovementMethod();
        }
        return instance;
    }
}
