/*
 * Renders banner-list and find entities through their binders and answers the find binder's accept
 * query.
 */
package unnamed

import me.drakeet.multitype.MultiTypeAdapter
import com.privetix.lieyoudynamic.entity.DynamicBannerListEntity
import com.privetix.lieyoudynamic.entity.DynamicFindEntity

class DynamicHomeAdapter(data: List<Any>) : MultiTypeAdapter(data), DynamicFindBinder.DynamicFindCallback {
    val viewpagerViewBinder: DynamicADViewBinder by lazy { DynamicADViewBinder() }

    init {
        register(DynamicBannerListEntity::class.java, viewpagerViewBinder)
        register(DynamicFindEntity::class.java, DynamicFindBinder(this))
    }

    override fun accept(entity: DynamicFindEntity): Boolean {
        // With a banner at position 0 the limit is 2, so finds at positions 1 and 2 pass. Without
        // one, positions 0 and 1 pass.
        val index = if (items[0] is DynamicBannerListEntity) 2 else 1

        return items.indexOf(entity) <= index
    }
}
