package com.privetix.hunter.voicerecptionhall.model.entity.event

/**
 * Posted after entering a room where the user has an intimate level: level in this room, the
 * user's name and portrait url; the room fragments show the intimate notice from it (level >= 3).
 */
class IntimateDialogLoadingEvent(val level: Int, val name: String, val portraits: String)
