/*
 * Sets each grid item's offsets by layout position: every item gets topSpacePx above and nothing
 * below, positions 3 and 6 get no side gap, position 4 gets only a left gap, and every other
 * position gets a right gap of sideSpacePx.
 */
package unnamed

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Description: GridLayoutManager 列表项px间距
 * @param	side		右间距dp
 * @param	top 		上间距dp
 * @param	sideSpaceDp 第5项左间距dp
 */
class GridSpaceDecoration(side: Float, top: Float, var sideSpaceDp: Float = 32.5f) : RecyclerView.ItemDecoration() {

	val sideSpacePx = DensityUtils.dpToPx(SkeletonDI.appCmp().applicationContext(), side)
	val topSpacePx = DensityUtils.dpToPx(SkeletonDI.appCmp().applicationContext(), top)

	override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

		when (parent.getChildLayoutPosition(view)) {
			3, 6 -> {
				outRect.right = 0
				outRect.left = 0
			}
			4 -> {
				// sideSpaceDp is converted on every call, so changing that var affects later
				// layouts.
				outRect.left = DensityUtils.dpToPx(SkeletonDI.appCmp().applicationContext(), sideSpaceDp)
				outRect.right = 0
			}
			else -> {
				outRect.right = sideSpacePx
				outRect.left = 0
			}
		}

		outRect.top = topSpacePx
		outRect.bottom = 0
	}
}
