/*
 * Consumes every touch event by returning true, so the attached view never handles touches itself.
 */
package unnamed

import android.view.MotionEvent
import android.view.View

internal object TouchBlocker : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean = true
}
