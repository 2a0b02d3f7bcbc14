package unnamed

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Leaves horizontalSpace pixels after (to the right of) and verticalSpace pixels below every
 * item, so the cells of a grid are spaced in both directions.
 */
class SpaceItemDecoration2(private val horizontalSpace: Int, private val verticalSpace: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, horizontalSpace, verticalSpace)
    }
}
