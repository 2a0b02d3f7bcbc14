/*
 * An immutable pair of integer minimum and maximum bounds.
 */
package com.privetix.hunter.order.data.entity

data class CountLimit(val min: Int,
                      val max: Int)
