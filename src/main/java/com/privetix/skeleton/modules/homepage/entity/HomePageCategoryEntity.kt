package com.privetix.skeleton.modules.homepage.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

/**
 * The head of a category page: its name, its banners and its rank (a title and the users in it).
 */
data class HomePageCategoryEntity(
    var categoryName: String? = null,
    var banner: List<HomePageBannerEntity>? = null,
    var rank: Rank? = null
) {
    data class Rank(
        var banner: String? = null,
        var rankList: List<BaseUserInfo>? = null
    )
}
