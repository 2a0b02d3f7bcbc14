package com.privetix.lieyoudynamic.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.HunterTagMarkEntity
import com.privetix.skeleton.modules.dynamic.entity.UserExtraEntity
import com.privetix.skeleton.modules.social.entity.SocialityUserTagCategoriesEntity
import com.privetix.skeleton.modules.social.entity.SocialityUserTagEntity

/**
 * One player card of the matching page (MatchingPlayerResponse.list): the player, the tags and
 * portrait settings the response carries for the card, and the card's own view state (which
 * picture shows, whether the swipe guide shows on it).
 */
class MatchingCardEntity(
    var user: BaseUserInfo? = null,
    val userExt: UserExtraEntity? = null,
    /** The player's own tags; MatchingCardAdapter falls back to hunterTagMarkList when empty. */
    val socialitySelfUserTagList: List<SocialityUserTagEntity>? = null,
    val hunterTagMarkList: List<HunterTagMarkEntity>? = null,
    /** Tag categories with their tags, shown as the card's barrage. */
    val socialityUserTagCategoryList: List<SocialityUserTagCategoriesEntity>? = null,
    var userTag: Int? = null,
    var gameTag: Int? = null,
    var portraitsConfig: List<Int>? = null,
    var isShowGuide: Boolean = false,
    var showImageIndex: Int = 0
)
