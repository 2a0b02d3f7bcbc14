/*
 * Checks each edit to a text field against a numeric range: it builds the text as it would read
 * after the edit, parses it as a Double, and drops the edit if the value is below minValue or at
 * or above maxValue. Text that does not parse (empty, "-", ".") is let through.
 */
package unnamed

import android.text.InputFilter
import android.text.Spanned

class DecimalRangeFilter(var minValue: Int, var maxValue: Int) : InputFilter {

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        if (source != null && dest != null) {
            // Builds the full text after the edit. For example, dest "10" with "0" typed at the
            // end gives "100"; with maxValue 100 that is rejected, because the upper bound is
            // exclusive.
            val inputText = dest.replaceRange(dstart, dend, source.subSequence(start, end))
            try {
                val inputValue = inputText.toString().toDouble()
                when {
                    inputValue < minValue -> {
                        return ""
                    }
                    inputValue >= maxValue -> {
                        return ""
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Returning null keeps the edit as typed, while returning "" replaces the typed text with
        // nothing.
        return null
    }

}
