package com.privetix.hunter.voicerecptionhall.model.entity

/**
 * One bid multiplier of the auction's price settings (OfferPriceSettingDialog): its value and
 * whether it is the chosen one. Written from its callers.
 */
class AuctionTimesEntity(val value: Int, var isSelect: Boolean)
