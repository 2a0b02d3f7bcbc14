/*
 * Pairs a NobilityOrder with a required payCenterId and sign string.
 */
package com.privetix.hunter.order.data.entity

data class NobllityOrderResponse(val order: NobilityOrder,
                                 val payCenterId: String,
                                 val sign: String)
