/*
 * Callback that passes a selected string to its listener.
 */
package unnamed

interface StringCallback2 {
    fun onStringSelected(string: String)
}
