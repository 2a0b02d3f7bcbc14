/*
 * Mode with raw and formatted price; only selection is mutable.
 */
package com.privetix.hunter.voicerecptionhall.model.entity

data class ServiceModeAndPrice(
    val mode: String,
    val price: Int,
    val formatPrice: String,
    var selected: Boolean = false
)
