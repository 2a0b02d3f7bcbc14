package unnamed;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A link movement method that logs every touch and passes only down and up events to
 * LinkMovementMethod. Every other action, such as a move, is reported as handled by returning true
 * without reaching the superclass.
 */
public class LoggingLinkMovementMethod extends LinkMovementMethod {

    public static LoggingLinkMovementMethod instance = null;

    /**
     * Created lazily without locking; the public static field can also be overwritten directly.
     */
    public static LoggingLinkMovementMethod getInstance() {
        if (instance == null)
            instance = new LoggingLinkMovementMethod();
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        Logger2.logCallerMessage("onTouchEvent");

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(widget, buffer, event);
        }
        return true;
    }
}
