package com.privetix.hunter.voicerecptionhall.model.entity.event

/**
 * Posted when the seats of the singer room's C seat changed (a member went up or down, a seat was
 * locked): the open line-up lists reload.
 */
class CSingerSeatUpdateEvent
