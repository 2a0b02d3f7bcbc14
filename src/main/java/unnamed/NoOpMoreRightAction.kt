/*
 * Shared no-op default for the adapter's right-arrow action.
 */
package unnamed

internal class NoOpMoreRightAction : () -> Unit {
    companion object {
        val instance = NoOpMoreRightAction()
    }

    override fun invoke() {
        doNothing()
    }

    private fun doNothing() {}
}
