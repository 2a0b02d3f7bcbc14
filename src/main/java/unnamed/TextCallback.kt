/*
 * Single-method callback that receives the new text each time it changes.
 */
package unnamed

interface TextCallback {
    fun onTextChanged(text: String)
}
