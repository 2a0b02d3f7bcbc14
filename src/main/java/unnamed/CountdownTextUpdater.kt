/*
 * Formats a number of seconds as zero-padded minutes and seconds and writes it into the TextView,
 * doing nothing when the view is null.
 */
package unnamed

import android.widget.TextView

class CountdownTextUpdater(
    private val textView: TextView?,
) : (Long) -> Unit {
    override fun invoke(time: Long) {
        updateCountdownText(time)
    }

    private fun updateCountdownText(time: Long) {
        if (textView != null) {
            // Minutes are not capped at 59, so 125 gives "02:05" and 6000 gives "100:00".
            val minutes = time / 60
            var result = "${if (minutes < 10) "0$minutes" else minutes}:"
            val second = time % 60
            result += "${if (second < 10) "0$second" else second}"
            textView.text = result
        }
    }
}
