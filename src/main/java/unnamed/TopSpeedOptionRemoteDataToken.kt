/*
 * Captures ApiResponse<TopSpeedOptionRemoteDataEntity> as a named Gson TypeToken, so the generic
 * type survives erasure.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.privetix.hunter.order.data.entity.TopSpeedOptionRemoteDataEntity

class TopSpeedOptionRemoteDataToken : TypeToken<ApiResponse<TopSpeedOptionRemoteDataEntity>>()
