/*
 * Pairs an optional EventCommentEntity with nullable BaseUserInfo and HunterEntity records, and
 * adds two mutable flags, isShowAll and shouldHideFloor, that both start false.
 */
package com.privetix.hunter.starpresale.model.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity

data class EventCommentUserEntity(
        var starActivityComment: EventCommentEntity? = null,
        var user: BaseUserInfo? = null,
        var hunter: HunterEntity? = null,
        var isShowAll: Boolean = false,
        var shouldHideFloor: Boolean = false
)
