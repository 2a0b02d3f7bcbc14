/*
 * Carries an order's current and old price, a promotion count and id, display texts and
 * replacement messages.
 */
package com.privetix.hunter.order.data.entity

import java.util.ArrayList

/**
 * replaceMsg is a mutable java.util.ArrayList.
 */
data class OrderPromotionInfo(
        val orderPrice: Int,
        val oldOrderPrice: Int,
        val promotionCount: Int,
        val promotionTips: String,
        val numberTips: String,
        val promotionText: String,
        val promotionId: Int,
        val replaceMsg: ArrayList<String>){
}
