/*
 * Holds a url string together with an Int display value.
 */
package com.privetix.hunter.order.data.entity

data class StoreUrl(val url: String, val display: Int)
