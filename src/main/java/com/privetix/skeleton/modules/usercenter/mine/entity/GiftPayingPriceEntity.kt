package com.privetix.skeleton.modules.usercenter.mine.entity

/**
 * What sending a number of gifts will cost, as the confirm dialog words it.
 */
data class GiftPayingPriceEntity(var showText: String? = null)
