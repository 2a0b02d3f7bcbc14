package com.privetix.skeleton.modules.usercenter.mine.entity

/**
 * A game category the system offers for the social profile, with the tags it offers in it.
 */
data class SystemGameWithTagCategory(
    var socialitySystemTagCategofyConfig: SystemTagCategoryConfig = SystemTagCategoryConfig(),
    var socialitySystemTagConfigList: List<SystemTagConfig>? = null
) {
    /**
     * A category as the system defines it.
     */
    data class SystemTagCategoryConfig(
        var id: String? = null,
        var tagCategoryName: String? = null,
        var tagIcon: String? = null,
        var tagImg: String? = null,
        var tagCategoryType: Int = 0
    ) {
        /**
         * The category as the profile pages show it; its id stands for both the category and
         * its system category.
         */
        fun toCategory(): PersonalityCategoryEntity {
            val category = PersonalityCategoryEntity()
            category.id = id
            category.systemTagCategoryId = id
            category.tagCategoryName = tagCategoryName
            category.tagIcon = tagIcon
            category.tagImg = tagImg
            category.tagCategoryType = tagCategoryType
            category.auditStatus = 1
            return category
        }
    }

    /**
     * A tag as the system defines it.
     */
    data class SystemTagConfig(
        var id: String? = null,
        var tagName: String? = null
    ) {
        /**
         * The tag as the profile pages show it, in the given category; its id stands for both the
         * tag and its system tag.
         */
        fun toTag(categoryId: String): PersonalityTag {
            val tag = PersonalityTag()
            tag.id = id
            tag.systemTagId = id
            tag.tagCategoryId = categoryId
            tag.tagName = tagName
            tag.auditStatus = 1
            return tag
        }
    }
}
