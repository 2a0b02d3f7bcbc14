package com.privetix.skeleton.modules.usercenter.mine.entity

/**
 * What the social profile editor offers (games, personality groups, topics) and what the user
 * chose of it.
 */
data class SocialSystemConfig(
    var sysGameTypeTagConfList: List<SystemGameWithTagCategory>? = null,
    var sysPersonTypeTagConfList: List<SystemMineWithTagCategory>? = null,
    var sysTopicConfList: List<SocialSystemTopic>? = null,
    var userSelectData: List<UserSelectData>? = null
) {
    /**
     * The user's choice: game categories, personality groups and topics, with their tags.
     */
    data class UserSelectData(
        var socialityUserTagCategoryList: List<CategoryWithTagEntity>? = null,
        var socialityUserTagFancyList: List<CategoryWithTagEntity>? = null,
        var socialityUserTopicList: List<InterestedTopic>? = null
    )
}
