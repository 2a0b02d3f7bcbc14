package unnamed

/**
 * Room information of the normal voice rooms (room types 1 and 2), as VoiceRoomManager hands it
 * out; everything it keeps is kept by VoiceRoomInfoManager.
 */
class VoiceRoomInfoManager2 : VoiceRoomInfoManager()
