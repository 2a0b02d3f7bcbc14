/*
 * Span size for each personality category in the two-span grid. Unfolded entries of the activity's
 * totalMineTagAdapter fill all spanCount spans, while folded or fake ones take a single span.
 */
package com.privetix.usercenter.mine.show.activity

import android.support.v7.widget.SpanGridLayoutManager
import com.privetix.skeleton.modules.usercenter.mine.entity.CategoryWithTagEntity

internal class MineTagSpanSizeLookup(
    private val manager: SpanGridLayoutManager,
    private val activity: EditPersonalityActivity
) : SpanGridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val category = activity.totalMineTagAdapter.items[position] as CategoryWithTagEntity
        return if (category.isUnFold) manager.spanCount else 1
    }
}
