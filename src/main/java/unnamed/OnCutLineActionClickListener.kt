/*
 * Callback for cut-line moves, cuts and deletions, each reported by position.
 */
package unnamed

interface OnCutLineActionClickListener {
    fun onLineMoved(oldPosition: Int, newPosition: Int)
    fun onLineCut(position: Int)
    fun onLineDeleted(position: Int)
}
