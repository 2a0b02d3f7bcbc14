package com.privetix.skeleton.modules.voicereceptionhall.entity.event

/**
 * Posted when the user leaves a voice room page while staying in the room (isKeeping true, the
 * floating window then shows the room) or leaves the room (isKeeping false). keepStatus 0 means
 * the window still waits for the overlay permission.
 */
class VoiceRoomKeepEvent {
    var isKeeping: Boolean = false
    var keepStatus: Int = 0
    var roomId: String = ""
    var cocoRoomId: String = ""
    var roomName: String = ""
    var roomType: Int = 0
    var presenterBid: String = ""
    var avatarIcon: String = ""
    var nickName: String = ""
}
