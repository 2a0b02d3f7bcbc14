/*
 * Touch listener that consumes every touch event by returning true.
 */
package unnamed

import android.view.MotionEvent
import android.view.View

internal object BlockingTouchListener : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean = true
}
