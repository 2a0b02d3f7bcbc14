package unnamed

import com.privetix.hunter.voicerecptionhall.model.entity.CreateOrderOptionNew

/**
 * Subclassing keeps ApiResponse<CreateOrderOptionNew> in the supertype despite generic erasure.
 */
class CreateOrderOptionNewType : TypeToken<ApiResponse<CreateOrderOptionNew>>()
