package unnamed

import android.view.View

/**
 * Click helpers of the test screens (H5TestActivity): click sets the handler as the view's click
 * listener; applick wraps a block as a listener that ignores a tap following the last one too
 * fast (ClickGuard.isFastDoubleClick).
 */
fun View.click(handler: View.OnClickListener) = setOnClickListener(handler)

fun applick(block: (View) -> Unit): View.OnClickListener = View.OnClickListener { v ->
    if (!ClickGuard.isFastDoubleClick()) {
        block(v)
    }
}
