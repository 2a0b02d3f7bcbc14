/*
 * Holds a mode with its raw Int price, a preformatted price string and a mutable selected flag.
 */
package com.privetix.hunter.order.data.entity

data class ServiceModeAndPrice(
    val mode: String,
    val price: Int,
    val formatPrice: String,
    var selected: Boolean = false
)
