/*
 * Stores the returned sharing status under the share flag that the failure action sets false.
 */
package unnamed

import com.privetix.hunter.order.data.entity.CheckShareFreeOrderEntity

internal object ShareFreeSuccessAction : (CheckShareFreeOrderEntity) -> Unit {
    override fun invoke(entity: CheckShareFreeOrderEntity) {
        SkeletonDI.appCmp().cacheManager.putBoolean("is_show_share_for_free_order", entity.sharingStatus)
    }
}
