package com.privetix.skeleton.modules.usercenter.mine.entity

/**
 * What the social profile offers (games, personality groups, topics) together with the user's
 * choice of it, as the profile set-up receives it.
 */
data class SocialInitConfig(
    var sysGameTypeTagConfList: List<SystemGameWithTagCategory>? = null,
    var socialityUserTagCategoryList: List<CategoryWithTagEntity>? = null,
    var sysPersonTypeTagConfList: List<SystemMineWithTagCategory>? = null,
    var socialityUserTagFancyList: List<CategoryWithTagEntity>? = null,
    var sysTopicConfList: List<SocialSystemTopic>? = null,
    var socialityUserTopicList: List<InterestedTopic>? = null
)
