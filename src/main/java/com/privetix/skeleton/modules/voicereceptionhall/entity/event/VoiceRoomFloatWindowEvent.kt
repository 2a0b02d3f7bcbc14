package com.privetix.skeleton.modules.voicereceptionhall.entity.event

/**
 * Posted to show (isShow true) or hide the floating window of the voice room the user is in; the
 * window shows the room's name and its host's nickname.
 */
class VoiceRoomFloatWindowEvent(
        var isShow: Boolean = true,
        var roomName: String = "",
        var nickName: String = ""
)
