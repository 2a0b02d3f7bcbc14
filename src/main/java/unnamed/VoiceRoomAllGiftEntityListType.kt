/*
 * Gson TypeToken that keeps ApiResponse<List<VoiceRoomAllGiftEntity>> intact as a runtime type
 * despite erasure.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomAllGiftEntity

class VoiceRoomAllGiftEntityListType : TypeToken<ApiResponse<List<VoiceRoomAllGiftEntity>>>()
