/*
 * Type reference that keeps the generic List<VoiceRoomGiftLineUserTrackQueueMaxNum> type available
 * at runtime.
 */
package unnamed

import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomGiftLineUserTrackQueueMaxNum

class UserTrackQueueMaxNumListCallback : TypeReference<List<VoiceRoomGiftLineUserTrackQueueMaxNum>>
