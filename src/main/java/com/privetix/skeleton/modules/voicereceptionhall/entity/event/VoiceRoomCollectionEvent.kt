package com.privetix.skeleton.modules.voicereceptionhall.entity.event

/**
 * Posted when a voice room was added to (isCollect true) or removed from the user's collected
 * rooms, so the room lists reload.
 */
class VoiceRoomCollectionEvent(
        var roomId: String = "",
        var isCollect: Boolean = false
)
