package com.privetix.hunter.starpresale.model

import com.privetix.hunter.starpresale.model.entity.EventCommentReplysEntity

/**
 * The result of sending a presale event's comment from EventCommentKeyboard: the comment as the
 * server keeps it, or the failure's code and message. (unnamed.CommentCallback is the dynamic
 * comments' callback of the same name, with their entity.)
 */
interface CommentCallback {

    fun onSuccess(comments: EventCommentReplysEntity?)

    fun onFailure(code: Int, message: String?)
}
