package com.privetix.skeleton.modules.usercenter.mine.entity

/**
 * A tag category of the social profile with its tags; unfolded categories show their tags.
 * isDefault marks the "create a category" entry at the end of a list.
 */
class CategoryWithTagEntity(
    var socialityUserTagCategory: PersonalityCategoryEntity?,
    var socialityUserTagList: MutableList<PersonalityTag>?,
    var isDefault: Boolean = false
) {
    private var unFolded = false

    val isUnFold: Boolean
        get() = unFolded

    val isFake: Boolean
        get() = isDefault

    @JvmName("unFolded")
    fun isUnFold(): Boolean = unFolded

    fun unFold() {
        unFolded = true
    }

    /**
     * Takes the chosen state the server gave as the current one: a chosen category is chosen and
     * unfolded, and each tag takes its own state.
     */
    fun reInit() {
        val checked = socialityUserTagCategory?.isChecked == 1
        socialityUserTagCategory?.setSelect(checked)
        if (checked) {
            unFold()
        }
        socialityUserTagList?.forEach { it.reInit() }
    }

    /**
     * Takes over the user's own copy of this system category: its category, its state and its
     * tags, each replacing the system tag it stands for (same system id or name) or added.
     */
    fun merge(other: CategoryWithTagEntity) {
        socialityUserTagCategory = other.socialityUserTagCategory ?: socialityUserTagCategory
        if (other.unFolded) {
            unFold()
        }
        val tags = socialityUserTagList
                ?: mutableListOf<PersonalityTag>().also { socialityUserTagList = it }
        other.socialityUserTagList?.forEach { userTag ->
            val index = tags.indexOfFirst {
                val sameSystemTag = userTag.systemTagId != null && userTag.systemTagId != "0"
                        && it.id == userTag.systemTagId
                sameSystemTag || it.tagName == userTag.tagName
            }
            if (index >= 0) {
                tags[index] = userTag
            } else {
                tags.add(userTag)
            }
        }
    }
}
