/*
 * Callback that receives the index chosen when an item is clicked.
 */
package unnamed

interface IndexListener {
    // 点击事件回调
    fun onIndexSelected(index: Int)
}
