/*
 * Single-method callback that delivers one string result.
 */
package unnamed

interface ResultCallback3 {
    fun onResult(result: String)
}
