package com.privetix.skeleton.modules.usercenter.mine.entity

/**
 * A personality category the system offers for the social profile, with the tags it offers in
 * it.
 */
data class SystemMineWithTagCategory(
    var socialitySystemTagCategofyConfig: SystemGameWithTagCategory.SystemTagCategoryConfig =
        SystemGameWithTagCategory.SystemTagCategoryConfig(),
    var socialitySystemTagConfigList: List<SystemGameWithTagCategory.SystemTagConfig>? = null
)
