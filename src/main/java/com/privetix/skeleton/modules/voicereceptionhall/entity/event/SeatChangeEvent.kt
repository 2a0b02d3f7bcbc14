package com.privetix.skeleton.modules.voicereceptionhall.entity.event

/**
 * The room's seats changed (the operate manager's notifySeatChanged posts it on the event bus).
 */
class SeatChangeEvent
