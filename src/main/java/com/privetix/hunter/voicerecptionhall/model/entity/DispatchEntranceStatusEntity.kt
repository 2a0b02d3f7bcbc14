package com.privetix.hunter.voicerecptionhall.model.entity

/**
 * Body of the voice-room endpoint VoiceRoomService parses into it: the dispatch-order room's
 * entrance state. CommonVoiceRoomPresenter hands the two counts to the room page (updateBid):
 * currentDemands, whether an order is being dispatched now (1) and waitPayOrders, whether orders
 * wait for pay (1).
 */
class DispatchEntranceStatusEntity {
    var currentDemands: Int = 0
    var waitPayOrders: Int = 0
}
