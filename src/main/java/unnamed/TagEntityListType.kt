/*
 * Gson type token for ApiResponse<List<TagEntity>> that preserves the generic type at runtime.
 */
package unnamed

import com.google.gson.reflect.TypeToken

import com.privetix.skeleton.modules.order.entity.TagEntity

class TagEntityListType : TypeToken<ApiResponse<List<TagEntity>>>()
