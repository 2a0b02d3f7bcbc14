/*
 * Insets every rule row by 16dp on the left and right and 10dp on top. Only the last row also gets
 * 10dp at the bottom. The pixel values are computed once per instance, from the context provided
 * by SkeletonDI.
 */
package unnamed

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class DiceRuleItemDecoration : RecyclerView.ItemDecoration() {
    private val verticalPadding = DensityUtils.dip2px(SkeletonDI.getInstance().getContext(), 10f)
    private val horizontalPadding = DensityUtils.dip2px(SkeletonDI.getInstance().getContext(), 16f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With no layout manager, totalSize is 0. The last-position index is then -1, which no
        // laid-out row matches, so no row gets the bottom gap.
        val totalSize = (parent.layoutManager?.itemCount ?: 0)
        // This is the layout position, which can differ from the adapter position while adapter
        // updates are still pending.
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        val isLastPosition = position == totalSize - 1
        if (isLastPosition) {
            outRect.set(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        } else {
            outRect.set(horizontalPadding, verticalPadding, horizontalPadding, 0)
        }
    }
}
