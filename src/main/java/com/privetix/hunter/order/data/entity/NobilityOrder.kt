/*
 * Carries one order record as immutable properties that are all nullable, so a value absent from
 * its source is null and readers must check each field before use.
 */
package com.privetix.hunter.order.data.entity

/**
 * Data-class equality, hashCode and copy cover all twenty-one properties; this payCenterId is
 * separate from the non-null payCenterId in NobllityOrderResponse.
 */
data class NobilityOrder(val id: Int?,
                         val payBid: String?,
                         val toBid: String?,
                         val grantBid: String?,
                         val sceneType: Int?,
                         val payType: Int?,
                         val thirdId: String?,
                         val payCenterId: String?,
                         val chargeNobilityLevel: Int?,
                         val chargeNobilityDeadline: Int?,
                         val chargeNobilityCoin: Int?,
                         val payTime: Int?,
                         val payMoney: Int?,
                         val walletPayMoney: Int?,
                         val groupId: Int?,
                         val guildId: Int?,
                         val orderTime: Int?,
                         val status: String?,
                         val versionCode: Int?,
                         val os: Int?,
                         val appName: String?)
