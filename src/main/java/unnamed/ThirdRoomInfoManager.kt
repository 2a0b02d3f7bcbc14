package unnamed

/**
 * Room information of the voice rooms of type 3, as VoiceRoomManager hands it out; everything it
 * keeps is kept by VoiceRoomInfoManager.
 */
class ThirdRoomInfoManager : VoiceRoomInfoManager()
