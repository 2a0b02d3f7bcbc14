/*
 * Caps text input by a width count in which characters above 0xFF weigh two units and others one.
 * The filter measures the incoming text and the kept part of the existing text, then rejects,
 * trims or accepts the input.
 */
package unnamed

import android.text.InputFilter
import android.text.Spanned

class InputLengthFilter(val maxLength: Int) : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        val strInput = source?.toString() ?: ""
        val strInputLength = measureLength(strInput)
        // Removes the span being replaced, so only text that will remain counts toward the limit.
        val strDest = dest?.toString()?.removeRange(dstart, dend) ?: ""
        val strDestLength = measureLength(strDest)
        return when {
            // Returning an empty string rejects the input; returning null at the end accepts the
            // source unchanged.
            strDestLength >= maxLength -> ""
            // Example: maxLength 4, remaining text "ab" (2), input "中文x" (5) gives truncate(0, 2,
            // …) = "中".
            strInputLength + strDestLength > maxLength -> truncate(0 , maxLength - strDestLength, strInput)
            else -> null
        }
    }

    private fun truncate(start: Int, maxWidth: Int, s: String): String {
        var width = 0
        var index = 0
        for (ch in s) {
            // A wide character that would cross maxWidth stops the loop, so "a中" with maxWidth 2
            // yields only "a".
            val w = if (ch > 0xff.toChar()) 2 else 1
            if (width + w > maxWidth) break
            width += w
            index++
            if (width >= maxWidth) break
        }
        return s.substring(start, index)
    }

    // Characters above 0xFF count as two units, all others as one.
    private fun measureLength(s: String): Int {
        var mLength = 0
        for (c in s) if (c > 0xff.toChar()) mLength += 2 else mLength++
        return mLength
    }

}
