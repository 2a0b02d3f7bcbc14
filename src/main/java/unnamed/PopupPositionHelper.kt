package unnamed

import android.view.View

/**
 * Where to show a popup so that it sits just above an anchor view, left edges aligned.
 */
object PopupPositionHelper {

    /**
     * @return the window position (x, y) for a popup shown with Gravity.TOP or Gravity.START: the
     * anchor's left edge, and the anchor's top minus the content's measured height
     */
    fun calculatePosition(anchor: View, content: View?): IntArray {
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        content?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val height = content?.measuredHeight ?: 0
        return intArrayOf(location[0], location[1] - height)
    }
}
