/*
 * Gives the item at position 4 six spans and every other item four.
 */
package unnamed

import android.support.v7.widget.GridLayoutManager

/**
 * Description: 第5项占6格，其余项占4格
 */
class RankSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {

	override fun getSpanSize(position: Int): Int {
		return if (position == 4){
			6
		} else {
			4
		}
	}

}
