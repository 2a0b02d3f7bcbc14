/*
 * Host callbacks for toggling a user and for all-selected changes.
 */
package unnamed

interface BlackListCallback {
    fun onUserSelected(bid: String, type: Int)
    fun onSelectionChanged(isAllSelect: Boolean)
}
