/*
 * Sets an Int share state and answers whether sharing is in progress, supported, or pending.
 */
package unnamed

interface ShareState {
    fun setState(state: Int)
    fun isSharing(): Boolean
    fun isSupported(): Boolean
    fun isPending(): Boolean
    fun reset()
}
