/*
 * Input filter that discards a newline typed by itself and keeps all other input.
 */
package unnamed

import android.text.InputFilter
import android.text.Spanned

object NewlineFilter : InputFilter {
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        // Returning null keeps the source unchanged.
        return if (source.toString().contentEquals("\n")) "" else null
    }
}
