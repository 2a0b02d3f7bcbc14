package com.privetix.skeleton.modules.app.entity

/**
 * Posted on the event bus to open the main screen's voice room tab at the given tab type (-1 =
 * its default).
 */
class MainTabVoiceRoomEvent(val type: Int)
