/*
 * Chooses the delegate index for a personality category from the adapter's item at that position.
 * Fake is tested before unfolded, so an item that is both gets 2; the index follows the order of
 * delegates registered in the activity.
 */
package com.privetix.usercenter.mine.show.activity

import com.privetix.skeleton.modules.usercenter.mine.entity.CategoryWithTagEntity
import me.drakeet.multitype.MultiTypeAdapter
import me.drakeet.multitype.Linker

internal class MineTagViewTypeSelector(private val adapter: MultiTypeAdapter) :
    Linker<CategoryWithTagEntity> {

    override fun index(position: Int, t: CategoryWithTagEntity): Int {
        val item = adapter.items[position] as? CategoryWithTagEntity
        return when {
            item?.isFake == true -> 2/*假数据类型*/
            item?.isUnFold == true -> 0/*展开类型*/
            else -> 1/*折叠类型*/
        }
    }
}
