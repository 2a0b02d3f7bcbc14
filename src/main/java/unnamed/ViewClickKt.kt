package unnamed

import android.view.View

/**
 * Click listener that lets one click through per view within [intervalMillis] (600 ms unless
 * given): taps made while the previous one is still that recent are dropped, so a quick double
 * tap does not start the same screen or request twice.
 */
fun <T : View> T.triggerOnClick(intervalMillis: Long = 600L, block: (T) -> Unit) {
    setOnClickListener {
        if (!ClickGuard.isFastDoubleClickById(id, intervalMillis)) {
            @Suppress("UNCHECKED_CAST")
            block(it as T)
        }
    }
}
