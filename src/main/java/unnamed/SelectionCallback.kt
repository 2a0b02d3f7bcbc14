/*
 * Reports a selection two ways: as a required Int index, or as an Int item that may be null.
 */
package unnamed

interface SelectionCallback {
    fun setSelectedIndex(index: kotlin.Int)

    fun setSelectedItem(item: kotlin.Int?)
}
