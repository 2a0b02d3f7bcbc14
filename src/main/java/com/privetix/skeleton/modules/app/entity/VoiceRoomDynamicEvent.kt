package com.privetix.skeleton.modules.app.entity

/**
 * Posted on the event bus when a voice room dynamic message of the given type arrives.
 */
class VoiceRoomDynamicEvent(val type: Int)
