/*
 * Callbacks for loading, empty state and index-based labels.
 */
package unnamed

interface ViewCallbacks {
    fun getLabel(index: Int): String

    fun showLoading()
    fun hideLoading()
    fun showEmptyState()
}
