package unnamed

/**
 * The room reporter of the rooms without a timer of their own (the make-friend room, type 3): only
 * the reporting VoiceRoomReporter does. Written from its caller (VoiceRoomTimerManager).
 */
class DefaultVoiceRoomTimerHandler : VoiceRoomReporter()
