/*
 * Callback that reports a selected index, as an Int, to its listener.
 */
package unnamed

interface IndexCallback {
    fun onIndexSelected(index: Int)
}
