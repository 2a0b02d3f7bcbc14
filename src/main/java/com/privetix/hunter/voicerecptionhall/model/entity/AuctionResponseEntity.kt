package com.privetix.hunter.voicerecptionhall.model.entity

/**
 * Answer of the auction steps (end, publish, finish) that VoiceRoomService parses into it: the
 * server's code (0: done) and message. Written from its callers (AuctionListPresenter reads both).
 */
class AuctionResponseEntity(var code: Int = 0, var msg: String = "")
