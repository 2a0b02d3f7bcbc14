package unnamed

/**
 * The make-friend room's stage and style store as the room's pages know it (MakeFriendRoomManager
 * is the one store: its stage, round, hat and score styles). Written from MakeFriendRoomManager.
 */
interface VoiceRoomStyleApi
