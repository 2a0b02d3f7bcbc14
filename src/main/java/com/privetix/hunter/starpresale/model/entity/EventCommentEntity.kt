/*
 * Mutable data class for a comment record, with identifiers and content as strings and counters
 * and flags as Ints.
 */
package com.privetix.hunter.starpresale.model.entity

/**
 * Every property has a default of an empty string or zero, so it can be built with no arguments.
 */
data class EventCommentEntity(
        var id: String = "",
        var starActivityId: String = "",
        var bid: String = "",
        var content: String = "",
        var createTime: Long = 0,
        var commentTime: Long = 0,
        var status: Int = 0,
        var likeNum: Int = 0,
        var replyNum: Int = 0,
        var floor: Int = 0,
        var isLike: Int = 0
) {
}
