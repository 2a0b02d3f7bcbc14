/*
 * Shared no-op default for the adapter's left-arrow action.
 */
package unnamed

internal class NoOpMoreLeftAction : () -> Unit {
    companion object {
        val instance = NoOpMoreLeftAction()
    }

    override fun invoke() {
        doNothing()
    }

    private fun doNothing() {}
}
