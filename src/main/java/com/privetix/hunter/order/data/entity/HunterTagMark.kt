/*
 * Immutable tag record pairing a tag's ID and name with a bid value.
 */
package com.privetix.hunter.order.data.entity

data class HunterTagMark(
    val tagId: Int,//标签ID
    val tag: String,//标签名称
    val bid: Long
)
