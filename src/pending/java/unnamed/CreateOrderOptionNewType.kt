package unnamed

import com.privetix.hunter.order.data.entity.CreateOrderOptionNew

/**
 * Subclassing keeps ApiResponse<CreateOrderOptionNew> in the superclass signature despite erasure.
 */
class CreateOrderOptionNewType : ResponseCallback<ApiResponse<CreateOrderOptionNew>>()
