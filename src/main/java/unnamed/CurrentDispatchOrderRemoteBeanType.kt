/*
 * Gson TypeToken subclass that keeps the full generic type
 * ApiResponse<CurrentDispatchOrderRemoteBean> available at runtime.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.privetix.hunter.voicerecptionhall.model.entity.CurrentDispatchOrderRemoteBean

class CurrentDispatchOrderRemoteBeanType :
TypeToken<ApiResponse<CurrentDispatchOrderRemoteBean>>()
