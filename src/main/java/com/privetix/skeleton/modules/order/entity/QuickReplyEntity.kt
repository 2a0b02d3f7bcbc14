/*
 * Holds one quick reply, with a default for every field.
 */
package com.privetix.skeleton.modules.order.entity

class QuickReplyEntity(
    var id: Int? = 1,
    var content: String? = "",
    var type: Int = 1,
    var select: Int? = 0
)
