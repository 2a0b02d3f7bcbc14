/*
 * Holds one text option with a mutable checked flag, defaulting to empty and unchecked.
 */
package com.privetix.hunter.order.data.entity

data class RejectReasonItemBean(var text: String = "", var checked: Boolean = false)
