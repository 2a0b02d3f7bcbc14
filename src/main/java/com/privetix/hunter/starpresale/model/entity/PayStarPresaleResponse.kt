/*
 * Carries the presale order with a sign and pay-center id, both nullable.
 */
package com.privetix.hunter.starpresale.model.entity

data class PayStarPresaleResponse(val order: StarPresaleOrder, val sign: String?, val payCenterId: String?)
