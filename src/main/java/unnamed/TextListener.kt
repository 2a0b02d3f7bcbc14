/*
 * Declares callbacks for one text value or for a pair of text values.
 */
package unnamed

interface TextListener {
    fun onText(text: String)
    fun onTextPair(first: String, second: String)
}
