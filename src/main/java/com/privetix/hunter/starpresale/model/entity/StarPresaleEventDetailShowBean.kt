package com.privetix.hunter.starpresale.model.entity

/**
 * One row of a presale event's detail list: its view type and the bean of that type (the others
 * stay null). Intro rows take the view types from 100 upward.
 */
data class StarPresaleEventDetailShowBean(
        var viewType: Int,
        var topBean: EventDetailTopBean? = null,
        var countDownBean: EventDetailCountDownBean? = null,
        var hunterIntroBean: EventDetailHunterIntroBean? = null,
        var eventIntroItemBean: EventDetailEventIntroItemBean? = null,
        var commentTopBean: EventDetailCommentTopBean? = null,
        var commentEmptyBean: EventDetailCommentEmptyBean? = null,
        var commentBean: EventCommentReplysEntity? = null
) {
    companion object {
        const val SHOW_TYPE_EVENT_TOP = 1
        const val SHOW_TYPE_EVENT_COUNT_DOWN = 2
        const val SHOW_TYPE_EVENT_HUNTER_INTRO = 3
        const val SHOW_TYPE_EVENT_COMMENT_TOP = 4
        const val SHOW_TYPE_EVENT_COMMENT_EMPTY = 5
        const val SHOW_TYPE_EVENT_COMMENT = 6
    }
}
