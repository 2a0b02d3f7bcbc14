/*
 * Gives every chat row a top offset and adds a bottom offset under the last row only, with no
 * horizontal inset. Both sizes come from dimension resources, read once when the decoration is
 * built.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.privetix.hunter.order.R

class ImItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * getDimension returns pixels as a float, and toInt truncates it, so 12.75 becomes 12.
     */
    private val topDivider: Int = context.resources.getDimension(R.dimen.order_im_item_top_div).toInt()
    private val bottomDivider: Int = context.resources.getDimension(R.dimen.order_im_item_bottom_div).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val totalSize = (parent.layoutManager?.itemCount ?: 0)
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        val isLastPosition = position == totalSize - 1
        if (isLastPosition) {
            outRect.set(0, topDivider, 0, bottomDivider)
        } else {
            outRect.set(0, topDivider, 0, 0)
        }
    }

}
