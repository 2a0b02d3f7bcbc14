package com.privetix.hunter.voicerecptionhall.model.entity.event

/**
 * The auction's price times were set (OfferPriceSettingDialog).
 */
class AuctionPriceTimesEvent(val times: Int)
