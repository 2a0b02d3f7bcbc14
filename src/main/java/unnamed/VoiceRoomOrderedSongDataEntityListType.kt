/*
 * Gson TypeToken subclass holding ApiResponse<List<VoiceRoomOrderedSongDataEntity>> as a runtime
 * type that erasure would otherwise lose.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomOrderedSongDataEntity

class VoiceRoomOrderedSongDataEntityListType :
TypeToken<ApiResponse<List<VoiceRoomOrderedSongDataEntity>>>()
