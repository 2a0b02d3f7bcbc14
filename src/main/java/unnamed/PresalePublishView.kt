package unnamed

import com.privetix.hunter.starpresale.model.entity.StarActivityOrder
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryConfigOptionEntity
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia

/**
 * Category and sub-category options share one entity type, and onPublishOrder hands back a
 * StarActivityOrder.
 */
interface PresalePublishView :PresaleEventView {
    fun showCategoryOptions(options: List<HunterSystemCategoryConfigOptionEntity>)

    fun showSubCategoryOptions(options: List<HunterSystemCategoryConfigOptionEntity>)

    fun showSelectedMedia(localMedia: LocalMedia)

    fun onPublishOrder(order: StarActivityOrder)

    fun showPublishMessage(msg: String)
}
