/*
 * Type reference that keeps the generic List<VoiceRoomGameConfigEntity> type available at runtime.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomGameConfigEntity

class GiftLineGameConfigListCallback : TypeReference<List<VoiceRoomGameConfigEntity>>
