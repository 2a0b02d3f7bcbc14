package com.privetix.lieyoudynamic.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

/**
 * One player card of the matching page (MatchingPlayerResponse.list): the player, the tags and
 * portrait settings the response carries for the card, and the card's own view state (which
 * picture shows, whether the swipe guide shows on it).
 */
class MatchingCardEntity(
    var user: BaseUserInfo? = null,
    var userTag: Int? = null,
    var gameTag: Int? = null,
    var portraitsConfig: List<Int>? = null,
    var isShowGuide: Boolean = false,
    var showImageIndex: Int = 0
)
