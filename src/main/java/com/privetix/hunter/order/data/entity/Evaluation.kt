/*
 * A tag with its usage count; only isSelected can change, and it starts false.
 */
package com.privetix.hunter.order.data.entity

data class Evaluation(val tagId: Int,
                      val tag: String,
                      val tagUseNum: Int,
                      var isSelected: Boolean = false)
