/*
 * Collects cancelables so that one call cancels each of them in the order they were added and then
 * empties the list, leaving the holder ready for new additions.
 */
package unnamed

/**
 * Cancelable holder for managing cancelable operations.
 */
abstract class CancelableHolder {
    /**
     * Lazily created list of cancelables.
     */
    private val cancelableList: MutableList<Cancelable> by lazy {
        // Built on the first addCancelable or cancelAndClear call, so a holder that is never used
        // allocates no list.
        CancelableListFactory.createCancelableList()
    }

    open fun addCancelable(cancelable: Cancelable) {
        cancelableList.add(cancelable)
    }

    private fun cancelAll() {
        for (cancelable in cancelableList) {
            cancelable.cancel()
        }
    }

    open fun cancelAndClear() {
        cancelAll()
        cancelableList.clear()
    }
}
