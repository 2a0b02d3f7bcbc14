/*
 * Gson type token that captures ApiResponse<List<ComplainOrder>>, because a class literal loses
 * its generic arguments.
 */
package unnamed

import com.google.gson.reflect.TypeToken

import com.privetix.hunter.order.data.entity.ComplainOrder

class ComplainOrderListType : TypeToken<ApiResponse<List<ComplainOrder>>>()
