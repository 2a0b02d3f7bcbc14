/*
 * Pairs an untyped, nullable payload with a mutable checked flag.
 */
package com.privetix.hunter.order.data.entity

data class SingleCheckDataSource(
    val data: Any?,
    var isChecked: Boolean
)
