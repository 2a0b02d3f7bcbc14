package com.privetix.hunter.voicerecptionhall.model.entity.event

/**
 * The room's auction was reset (room message 58): the pages reload
 * their auction state.
 */
class AuctionResetEvent
