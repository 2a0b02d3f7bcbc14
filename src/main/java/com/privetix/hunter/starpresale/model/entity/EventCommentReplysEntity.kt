/*
 * Holds one comment with its nullable list of replies; replyable defaults to true, haveHideReply
 * to false.
 */
package com.privetix.hunter.starpresale.model.entity

import java.util.ArrayList

data class EventCommentReplysEntity(
        var comment: EventCommentUserEntity?= null,
        var reply: ArrayList<EventCommentUserEntity>? = null,
        var replyable: Boolean = true,
        var haveHideReply: Boolean = false
)
