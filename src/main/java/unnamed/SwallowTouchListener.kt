/*
 * Touch listener that returns true for every event, consuming it.
 */
package unnamed

import android.view.MotionEvent
import android.view.View

internal object SwallowTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean = true
}
