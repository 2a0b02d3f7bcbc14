/*
 * Single-method callback that delivers two strings together.
 */
package unnamed

interface StringPairCallback {
    fun onResult(first: String, second: String)
}
