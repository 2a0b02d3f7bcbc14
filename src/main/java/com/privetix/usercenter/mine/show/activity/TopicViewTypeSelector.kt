/*
 * Maps each topic to delegate 1 when the item at that position is fake and to 0 otherwise,
 * choosing between the two topic delegates in their registered order.
 */
package com.privetix.usercenter.mine.show.activity

import com.privetix.skeleton.modules.usercenter.mine.entity.InterestedTopic
import me.drakeet.multitype.MultiTypeAdapter
import me.drakeet.multitype.Linker

internal class TopicViewTypeSelector(private val adapter: MultiTypeAdapter) :
    Linker<InterestedTopic> {

    override fun index(position: Int, t: InterestedTopic): Int {
        val item = adapter.items[position] as? InterestedTopic
        return when {
            item?.isFake == true -> 1/*假数据类型*/
            else -> 0
        }
    }
}
