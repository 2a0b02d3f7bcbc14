/*
 * TypeToken subclass capturing ApiResponse<VoiceRoomSongDataEntity> as a full generic runtime
 * type.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomSongDataEntity

class VoiceRoomSongDataEntityType : TypeToken<ApiResponse<VoiceRoomSongDataEntity>>()
