/*
 * Gson TypeToken carrying ApiResponse<HunterServiceOption> as a full type, since erasure drops
 * generic arguments.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.privetix.hunter.voicerecptionhall.model.entity.HunterServiceOption

class HunterServiceOptionType : TypeToken<ApiResponse<HunterServiceOption>>()
