package unnamed

import com.privetix.hunter.order.data.entity.CheckShareFreeOrderEntity

/**
 * Subclassing keeps ApiResponse<CheckShareFreeOrderEntity> in the superclass signature despite
 * erasure.
 */
class CheckShareFreeOrderEntityType : ResponseCallback<ApiResponse<CheckShareFreeOrderEntity>>()
