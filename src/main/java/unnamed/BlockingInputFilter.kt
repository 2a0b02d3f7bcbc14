/*
 * Input filter whose filter returns an empty CharSequence for every edit, so typed or pasted text
 * is replaced with nothing.
 */
package unnamed

import android.text.InputFilter
import android.text.Spanned

class BlockingInputFilter : InputFilter {
    private var maxLength:Int = 30

    /**
     * Only stores the value.
     */
    fun setMaxLength(maxLength: Int) {
        this.maxLength = maxLength
    }

    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {

        return ""
    }
}
