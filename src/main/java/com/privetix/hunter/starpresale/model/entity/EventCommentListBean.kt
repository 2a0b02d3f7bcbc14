/*
 * Wraps a list of EventCommentReplysEntity items together with a total count.
 */
package com.privetix.hunter.starpresale.model.entity

/**
 * The list defaults to null, so readers must null-check it, and total is a separate field rather
 * than the list size.
 */
data class EventCommentListBean(
        var list: java.util.ArrayList<EventCommentReplysEntity>? = null,
        var total: Int = 0
) {

}
