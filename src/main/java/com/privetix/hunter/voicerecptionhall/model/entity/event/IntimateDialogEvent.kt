package com.privetix.hunter.voicerecptionhall.model.entity.event

/**
 * A member (userID) whose intimate level with this user is at least 3 is in the locked room: the
 * room pages show the intimate notice with the member's name and portrait url.
 */
class IntimateDialogEvent(val level: Int, val userID: String, val name: String, val portraits: String)
