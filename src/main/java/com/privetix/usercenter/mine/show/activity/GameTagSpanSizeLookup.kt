/*
 * Gives each game category its span count in the two-span grid from the item at that position in
 * totalGameTagAdapter. An unfolded category takes all spanCount spans, and any other category
 * takes one.
 */
package com.privetix.usercenter.mine.show.activity

import android.support.v7.widget.SpanGridLayoutManager
import com.privetix.skeleton.modules.usercenter.mine.entity.CategoryWithTagEntity

internal class GameTagSpanSizeLookup(
    private val manager: SpanGridLayoutManager,
    private val activity: EditPersonalityActivity
) : SpanGridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val category = activity.totalGameTagAdapter.items.getOrNull(position) as CategoryWithTagEntity
        return if (category.isUnFold) manager.spanCount else 1
    }
}
