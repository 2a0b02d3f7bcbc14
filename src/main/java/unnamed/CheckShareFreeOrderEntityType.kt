/*
 * Gson type token that keeps the ApiResponse<CheckShareFreeOrderEntity> generic type at runtime.
 */
package unnamed

import com.google.gson.reflect.TypeToken

import com.privetix.hunter.order.data.entity.CheckShareFreeOrderEntity

class CheckShareFreeOrderEntityType : TypeToken<ApiResponse<CheckShareFreeOrderEntity>>()
