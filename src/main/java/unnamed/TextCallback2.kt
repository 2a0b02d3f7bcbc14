/*
 * A single-method callback that delivers a text result to its caller.
 */
package unnamed

interface TextCallback2 {
    fun onResult(text: String)
}
