package unnamed

import android.view.MotionEvent
import android.view.View

// Never consumes the touch, so it passes on to the usual handling.
internal object NoOpTouchListener : View.OnTouchListener {
    /**
     * Returning true would consume the event and stop click listeners from firing.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return false
    }
}
