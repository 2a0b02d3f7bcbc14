/*
 * Wraps a response code, a message and an optional list of replies.
 */
package com.privetix.skeleton.modules.order.entity

class QuickReplyListEntity(
    var code: Int,
    var msg: String,
    var data: MutableList<QuickReplyEntity>? = null
)
