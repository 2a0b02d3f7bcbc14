package com.privetix.hunter.auction.entity

/**
 * Body of the auction endpoint VoiceRoomService parses into it. Written from its callers, which
 * only hand it on and read none of its fields.
 */
class AuctionApplyResponse
