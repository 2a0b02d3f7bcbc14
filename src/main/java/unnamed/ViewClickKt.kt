package unnamed

import android.view.View

/**
 * Click listener that lets one click through per view within [intervalMillis] (600 ms unless
 * given): taps made while the previous one is still that recent are dropped, so a quick double
 * tap does not start the same screen or request twice.
 */
fun <T : View> T.triggerOnClick(intervalMillis: Long = 600L, block: (T) -> Unit) {
    // the view's own last click (ClickGuard's is shared: a submit that asks ClickGuard again
    // after this would always see a click just now)
    var lastClick = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastClick >= intervalMillis) {
            lastClick = now
            @Suppress("UNCHECKED_CAST")
            block(it as T)
        }
    }
}
