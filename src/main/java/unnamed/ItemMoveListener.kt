/*
 * Callback that gets a dragged item's source and target adapter positions.
 */
package unnamed

interface ItemMoveListener {

    fun onItemMove(fromPosition: Int, toPosition: Int)

}
