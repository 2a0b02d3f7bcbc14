/*
 * A touch listener that consumes every event.
 */
package unnamed

import android.view.MotionEvent
import android.view.View

internal object NoopTouchListener : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean = true
}
