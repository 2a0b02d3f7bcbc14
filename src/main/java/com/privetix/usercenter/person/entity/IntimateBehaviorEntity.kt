/*
 * Immutable holder for one behavior record, where score and creation time each come both raw and
 * as a preformatted string.
 */
package com.privetix.usercenter.person.entity

data class IntimateBehaviorEntity(
    val id: String,
    val bid: String,
    val toBid: String,
    val score: Int,
    val scoreFormat: String,
    val type: Int,
    val dataId: Int,
    val year: Int,
    val status: Int,
    val createTime: Long,
    val createTimeFormat: String,
    val updateTime: Long
)
