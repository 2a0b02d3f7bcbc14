/*
 * Gson type token for ApiResponse<CreateOrderOptionNew> that keeps the generic argument at
 * runtime.
 */
package unnamed

import com.google.gson.reflect.TypeToken

import com.privetix.hunter.order.data.entity.CreateOrderOptionNew

class CreateOrderOptionNewType : TypeToken<ApiResponse<CreateOrderOptionNew>>()
