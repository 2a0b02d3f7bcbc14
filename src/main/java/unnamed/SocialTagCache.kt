/*
 * Holds, as one process-wide object, the user's social profile choices: game tag categories,
 * personality tag categories and interest topics, each kept as a full list plus a list of what is
 * currently selected. Either load method clears everything, merges the system entries from the
 * config with the user's saved entries, and appends a placeholder entry to the end of the lists.
 * UI-facing methods then toggle, add and remove tags, categories and topics, updating the selected
 * lists together with the select flags on the entries. The limit checks read those lists, and the
 * build methods turn the selected lists into upload records.
 */
package unnamed

import android.text.TextUtils
import com.privetix.skeleton.modules.usercenter.mine.entity.CategoryWithTagEntity
import com.privetix.skeleton.modules.usercenter.mine.entity.InterestedTopic
import com.privetix.skeleton.modules.usercenter.mine.entity.PersonalityCategoryEntity
import com.privetix.skeleton.modules.usercenter.mine.entity.PersonalityTag
import com.privetix.skeleton.modules.usercenter.mine.entity.PreUploadCategoryTag
import com.privetix.skeleton.modules.usercenter.mine.entity.PreUploadGamePersonalityTag
import com.privetix.skeleton.modules.usercenter.mine.entity.PreUploadPersonalityTag
import com.privetix.skeleton.modules.usercenter.mine.entity.PreUploadTopicTag
import com.privetix.skeleton.modules.usercenter.mine.entity.SocialInitConfig
import com.privetix.skeleton.modules.usercenter.mine.entity.SocialSystemConfig
import com.privetix.skeleton.modules.usercenter.mine.entity.SocialSystemTopic
import com.privetix.skeleton.modules.usercenter.mine.entity.SystemGameWithTagCategory
import com.privetix.skeleton.modules.usercenter.mine.entity.SystemMineWithTagCategory

object SocialTagCache {

    /**
     * These caps are read only by the isXFull checks; nothing in this object refuses an add past
     * them, so callers must check before adding.
     */
    private const val MAX_GAME_CATEGORIES = 5
    private const val MAX_TAGS_PER_CATEGORY = 5
    private const val MAX_SELECTED_TAGS = 5
    private const val MAX_TOPICS = 5
    var changed = false
    /**
     * Set true at the end of a load; reset clears it, and each load calls reset first.
     */
    var initialized = false
    // placeholder entries that are kept as the last item of their lists
    private val defaultGameCategory: CategoryWithTagEntity
    /**
     * Added to personCategories only when no user category is flagged isSelf;
     * replaceDefaultPersonCategory later removes it by reference.
     */
    private val defaultPersonCategory: CategoryWithTagEntity
    private val defaultTopic: InterestedTopic
    /**
     * Selected game categories are their own CategoryWithTagEntity wrappers with their own tag
     * lists, separate from the gameCategories entries, though they can share the same category
     * object.
     */
    private val selectedGameCategories: MutableList<CategoryWithTagEntity>
    /**
     * Selected personality tags are kept flat across all categories; each tag's category is
     * recovered from its tagCategoryId.
     */
    private val selectedPersonalityTags = mutableListOf<PersonalityTag>()
    private val selectedTopics = mutableListOf<InterestedTopic>()
    private val gameCategories: MutableList<CategoryWithTagEntity>
    private val personCategories: MutableList<CategoryWithTagEntity>
    private val allTopics: MutableList<InterestedTopic>


    /**
     * The placeholders are built once here, so the same instances are re-appended on every load
     * and can be found again by reference.
     */
    init {
        defaultGameCategory = CategoryWithTagEntity(null, null, isDefault = true)
        defaultPersonCategory = CategoryWithTagEntity(null, null, isDefault = true)
        defaultTopic = InterestedTopic(isDefault = true)

        selectedGameCategories = mutableListOf()
        gameCategories = mutableListOf()
        personCategories = mutableListOf()
        allTopics = mutableListOf()
    }

    /**
     * Builds gameCategories from the system configs first, then folds each user category into the
     * system entry it came from. The match compares the user category's systemTagCategoryId with
     * the system category id, and unmatched user categories are appended. Only user categories
     * that are both unfolded and checked seed selectedGameCategories.
     */
    private fun initGameCategories(
        gameCategoryConfigs: List<SystemGameWithTagCategory>?,
        userGameCategories: List<CategoryWithTagEntity>?
    ) {
        gameCategoryConfigs?.forEach { gameConfig ->
            var entity = gameConfig.socialitySystemTagCategofyConfig.toCategory()
            var tags =
                gameConfig.socialitySystemTagConfigList?.map { it.toTag(entity.id ?: "") }?.toMutableList()
            gameCategories.add(CategoryWithTagEntity(entity, tags ?: mutableListOf()))
        }
        userGameCategories?.forEach {
            // reInit runs before the match, and before the unfold and checked flags below are
            // read.
            it.reInit()
            val systemId = it.socialityUserTagCategory?.systemTagCategoryId ?: "-1"
            var category = gameCategories.find { config ->
                config.socialityUserTagCategory?.id == systemId
            }
            if (category != null) {
                category.merge(it)
            } else {
                gameCategories.add(it)
            }
            if (it.isUnFold()) {
                if (it.socialityUserTagCategory?.isChecked == 1) {
                    // toMutableList makes a new list, so later adds to or removals from the full
                    // entry's tag list don't reach this selected entry, while the category object
                    // itself is shared.
                    selectedGameCategories.add(CategoryWithTagEntity(it.socialityUserTagCategory, it.socialityUserTagList?.toMutableList()))
                }
            }
        }
    }

    /**
     * Same merge as the game version, but every checked user category contributes its individually
     * checked tags to the flat selected list, with no unfold requirement. A system category's tags
     * stay null when its config has no tag list, unlike the game version, which substitutes an
     * empty list; addPersonalityTag then adds nothing to such a category.
     */
    private fun initPersonCategories(
        personCategoryConfigs: List<SystemMineWithTagCategory>?,
        userPersonCategories: List<CategoryWithTagEntity>?
    ) {
        var self = false
        personCategoryConfigs?.forEach {
            val entity = it.socialitySystemTagCategofyConfig.toCategory()
            val tags =
                it.socialitySystemTagConfigList?.map { config -> config.toTag(entity.id ?: "") }?.toMutableList()
            personCategories.add(CategoryWithTagEntity(entity, tags))
        }
        userPersonCategories?.forEach {
            it.reInit()
            @Suppress("SENSELESS_COMPARISON")
            val systemId = it.socialityUserTagCategory?.systemTagCategoryId ?: "-1"

            var category = personCategories.find { config ->
                config.socialityUserTagCategory?.id == systemId
            }

            if (category != null) {
                category.merge(it)
            } else {

                personCategories.add(it)
            }

            // Any single user category flagged isSelf is enough to keep the placeholder out of
            // personCategories.
            if (it.socialityUserTagCategory?.isSelf == 1) {
                self = true
            }
            if (it.socialityUserTagCategory?.isChecked == 1) {
                it.socialityUserTagList?.forEach { pTag ->
                    if (pTag.isChecked == 1) {
                        selectedPersonalityTags.add(pTag)
                    }
                }
            }
        }
        if (!self) {
            personCategories.add(defaultPersonCategory)
        }


    }

    /**
     * System topics come first; each user topic is matched by topicConfigId against a system topic
     * id, then merged or appended. A checked user topic is added to selectedTopics as the user
     * object itself, not the system entry it merged into.
     */
    private fun initTopics(
        topicConfigs: List<SocialSystemTopic>?,
        userTopics: List<InterestedTopic>?
    ) {
        topicConfigs?.forEach {
            allTopics.add(it.toTopic())
        }
        userTopics?.forEach {
            it.reInit()
            var tpc = allTopics.find { topic ->
                topic.id == it.topicConfigId
            }
            if (tpc != null) {
                tpc.merge(it)
            } else {
                allTopics.add(it)
            }
            if (it.isChecked == 1) {
                selectedTopics.add(it)
            }
        }
    }

    /**
     * Only the first entry of userSelectData is used; with none, only system entries and
     * placeholders are loaded. The game placeholder is appended right after game init, so the
     * later insert-before-last calls land ahead of it.
     */
    fun loadFromSystemConfig(config: SocialSystemConfig) {
        reset()
        if (initialized) {
            return
        }
        var userSelect = config.userSelectData?.getOrNull(0)
        initGameCategories(config.sysGameTypeTagConfList, userSelect?.socialityUserTagCategoryList)
        gameCategories.add(defaultGameCategory)
        initPersonCategories(
            config.sysPersonTypeTagConfList,
            userSelect?.socialityUserTagFancyList
        )
        initTopics(config.sysTopicConfList, userSelect?.socialityUserTopicList)
        allTopics.add(defaultTopic)
        initialized = true
    }

    /**
     * Same build as loadFromSystemConfig, but the user's saved lists come directly on the config
     * rather than inside userSelectData.
     */
    fun loadFromInitConfig(config: SocialInitConfig) {
        reset()
        if (initialized) {
            return
        }
        initGameCategories(config.sysGameTypeTagConfList, config.socialityUserTagCategoryList)
        gameCategories.add(defaultGameCategory)
        initPersonCategories(config.sysPersonTypeTagConfList, config.socialityUserTagFancyList)
        initTopics(config.sysTopicConfList, config.socialityUserTopicList)
        allTopics.add(defaultTopic)
        initialized = true
    }

    /**
     * Clears all six lists and both flags; the placeholders survive as fields and are re-added by
     * the next load.
     */
    fun reset() {
        selectedGameCategories.clear()
        selectedPersonalityTags.clear()
        selectedTopics.clear()
        gameCategories.clear()
        personCategories.clear()
        allTopics.clear()
        changed = false
        initialized = false
    }

    fun release() {
    }

    /**
     * True when any record in any of the four lists has a system id of "0", which is the value the
     * build methods write when the source entry's system id is "0".
     */
    fun hasPredefinedTag(
        games: List<PreUploadGamePersonalityTag>,
        mines: List<PreUploadPersonalityTag>,
        topics: List<PreUploadTopicTag>,
        categories: List<PreUploadCategoryTag>,
    ): Boolean =
        games.find { it.systemTagId == "0" } != null || mines.find { it.systemTagId == "0" } != null || topics.find { it.systemTopicConfigId == "0" } != null || categories.find { it.systemTagCategoryId == "0" } != null

    /**
     * Walks every tag of every selected game category and picks one of three cases from how the
     * tag's id relates to its systemTagId. When they are equal, the first field is "0" and the
     * system id is kept. When the system id is "0", the record carries the tag's category id and
     * "0". Otherwise it carries both the category id and the system id. Example: id "12" with
     * systemTagId "12" gives ("0", name, "12", flag); id "u3" with systemTagId "0" and
     * tagCategoryId "c5" gives ("c5", name, "0", flag).
     */
    fun buildGameTagsForUpload(): MutableList<PreUploadGamePersonalityTag> {
        val uploadList = mutableListOf<PreUploadGamePersonalityTag>()
        selectedGameCategories.forEach {
            var tags = it.socialityUserTagList
            tags?.forEach { tag ->
                if (tag.id == tag.systemTagId) {
                    uploadList.add(
                        PreUploadGamePersonalityTag(
                            "0", tag.tagName ?: "", tag.systemTagId, tag.isCreatedTagCatByUser
                        )
                    )
                } else {
                    if (tag.systemTagId == "0") {
                        uploadList.add(
                            PreUploadGamePersonalityTag(
                                tag.tagCategoryId ?: "",
                                tag.tagName ?: "",
                                "0",
                                tag.isCreatedTagCatByUser
                            )
                        )
                    } else {
                        uploadList.add(
                            PreUploadGamePersonalityTag(
                                tag.tagCategoryId ?: "",
                                tag.tagName ?: "",
                                tag.systemTagId,
                                tag.isCreatedTagCatByUser
                            )
                        )
                    }
                }

            }
        }
        return uploadList
    }

    /**
     * Same three cases as the game builder, applied to the flat selected list and without the
     * created-by-user flag.
     */
    fun buildPersonalityTagsForUpload(): MutableList<PreUploadPersonalityTag> {
        val uploadList = mutableListOf<PreUploadPersonalityTag>()
        selectedPersonalityTags.forEach {
            if (it.id == it.systemTagId) {
                uploadList.add(
                    PreUploadPersonalityTag(
                        "0", it.tagName ?: "", it.systemTagId
                    )
                )
            } else {
                if (it.systemTagId == "0") {

                    uploadList.add(
                        PreUploadPersonalityTag(
                            it.tagCategoryId ?: "", it.tagName ?: "", "0"
                        )
                    )
                } else {
                    uploadList.add(
                        PreUploadPersonalityTag(
                            it.tagCategoryId ?: "",
                            it.tagName ?: "",
                            it.systemTagId
                        )
                    )
                }
            }


        }
        return uploadList
    }

    /**
     * Same three-case mapping for topics, keyed on id against topicConfigId. Here the first field
     * is the topic's own id rather than a category id, and a null topicConfigId is treated as not
     * "0".
     */
    fun buildTopicTagsForUpload(): MutableList<PreUploadTopicTag> {
        val uploadList = mutableListOf<PreUploadTopicTag>()
        selectedTopics.forEach {
            if (it.id == it.topicConfigId) {
                uploadList.add(
                    PreUploadTopicTag(
                        "0", it.topicName ?: "", it.topicConfigId.toString()
                    )
                )
            } else {
                if ((it.topicConfigId?:"") == "0") {
                    uploadList.add(
                        PreUploadTopicTag(
                            it.id ?: "", it.topicName ?: "", "0"
                        )
                    )
                } else {
                    uploadList.add(
                        PreUploadTopicTag(
                            it.id ?: "", it.topicName ?: "", it.topicConfigId.toString()
                        )
                    )
                }
            }

        }
        return uploadList
    }

    /**
     * Makes one record per selected game category, with the fixed value 1 in the middle field; the
     * same three cases compare the category's id with its systemTagCategoryId. A selected entry
     * whose category object is null is skipped by the apply.
     */
    fun buildCategoryTagsForUpload(): MutableList<PreUploadCategoryTag> {
        val uploadList = mutableListOf<PreUploadCategoryTag>()
        selectedGameCategories.forEach {
            it.socialityUserTagCategory?.apply {
                if (id == systemTagCategoryId) {
                    uploadList.add(
                        PreUploadCategoryTag(
                            "0",
                            1,
                            it.socialityUserTagCategory?.systemTagCategoryId ?: ""
                        )
                    )
                } else {
                    if (systemTagCategoryId == "0") {
                        uploadList.add(
                            PreUploadCategoryTag(
                                it.socialityUserTagCategory?.id ?: "",
                                1,
                                "0"
                            )
                        )
                    } else {
                        uploadList.add(
                            PreUploadCategoryTag(
                                it.socialityUserTagCategory?.id ?: "",
                                1,
                                it.socialityUserTagCategory?.systemTagCategoryId
                                    ?: ""
                            )
                        )
                    }
                }
            }
        }
        return uploadList
    }

    /**
     * These getters hand out the live lists, not copies, so callers that edit them change the
     * cache directly.
     */
    fun getSelectedGameCategories(): MutableList<CategoryWithTagEntity> {
        return selectedGameCategories
    }

    fun getSelectedPersonalityTags(): MutableList<PersonalityTag> {
        return selectedPersonalityTags
    }

    fun getSelectedTopics(): MutableList<InterestedTopic> {
        return selectedTopics
    }

    fun getGameCategories(): MutableList<CategoryWithTagEntity> {
        return gameCategories
    }

    fun getPersonCategories(): MutableList<CategoryWithTagEntity> {
        return personCategories
    }

    fun getTopics(): MutableList<InterestedTopic> {
        return allTopics
    }

    /**
     * Swaps the placeholder for a real category, appended at the end, then unfolds it. If the
     * placeholder is already gone, the category is still appended. A category with a null object
     * goes to unfoldPersonCategory(null), which does nothing because the id is empty.
     */
    fun replaceDefaultPersonCategory(categoryWithTag: CategoryWithTagEntity) {
        personCategories.remove(defaultPersonCategory)
        personCategories.add(categoryWithTag)

        if (categoryWithTag.socialityUserTagCategory == null) {
            unfoldPersonCategory(null)
        } else {
            unfoldPersonCategory(categoryWithTag.socialityUserTagCategory?.id)
        }
    }

    /**
     * Marks the category attached and inserts it just before the last entry, which after a load is
     * the game placeholder, so the placeholder stays last. This needs a prior load: with an empty
     * list the index would be -1 and add would throw. Unfolding it afterwards also selects it.
     */
    fun addAttachedGameCategory(category: PersonalityCategoryEntity) {
        category.setAttach(true)
        var categoryWithTag: CategoryWithTagEntity = CategoryWithTagEntity(
            category,
            mutableListOf()
        )
        gameCategories.add(gameCategories.size - 1, categoryWithTag)
        unfoldGameCategory(category.id)
    }

    /**
     * Selects the topic, adds it to selectedTopics and inserts it ahead of the topic placeholder;
     * like the game insert, this needs a non-empty allTopics.
     */
    fun addCustomTopic(topic: InterestedTopic) {
        topic.setSelect(true)
        selectedTopics.add(topic)
        allTopics.add(allTopics.size - 1, topic)
    }

    /**
     * Creates a tag in the category matched by own id or system id, with no duplicate check
     * (containsGameTag covers that). The created-by-user flag is 0 when that category is attached
     * and 1 otherwise, including when no category matches. The tag goes into the full entry's list
     * and, when the category exists, into the selection, and the category is marked selected.
     */
    fun addGameTag(categoryId: String, tagName: String) {
        var pt = PersonalityTag.newPersonalityTag(categoryId, tagName)
        var cat_entity =
            gameCategories.find {
                return@find matchesCategory(it, categoryId)
            }
        var cat = cat_entity?.socialityUserTagCategory
        cat?.setSelect(true)
        if (cat != null && cat.isAttach) {
            pt.setCreatedTagCatByUser(0)
        } else {
            pt.setCreatedTagCatByUser(1)
        }
        gameCategories.find {
            return@find matchesCategory(it, categoryId)
        }?.socialityUserTagList?.add(pt)
        if (cat != null) {
            addGameTagToSelected(cat, pt)
        }
    }

    /**
     * Like addGameTag, but with no created flag and without marking the category selected.
     */
    fun addPersonalityTag(categoryId: String, tagName: String) {
        var pt = PersonalityTag.newPersonalityTag(categoryId, tagName)
        var cat =
            personCategories.find {
                return@find matchesCategory(it, categoryId)
            }?.socialityUserTagCategory
        personCategories.find {
            return@find matchesCategory(it, categoryId)
        }?.socialityUserTagList?.add(pt)
        if (cat != null) {
            addPersonalityTagToSelected(cat, pt)
        }
    }

    /**
     * Empty strings are rejected up front, and the tag is found by name within the matched
     * category. Deselecting removes the tag from the category's selected entry but leaves the
     * category selected and in selectedGameCategories, even when its last tag goes.
     */
    fun toggleGameTag(categoryId: String?, tag: String?) {
        if (categoryId != null && categoryId.isEmpty()) {
            return
        }
        if (tag != null && tag.isEmpty()) {
            return
        }
        var cat_entity =
            gameCategories.find {
                return@find matchesCategory(it, categoryId)
            }
        var cat = cat_entity?.socialityUserTagCategory
        var pt = cat_entity?.socialityUserTagList?.find { it.tagName == tag }
        if (cat != null && pt != null) {
            if (pt.isSelect) {
                pt.setSelect(false)
                removeGameTagFromSelected(cat, pt)
            } else {
                pt.setSelect(true)
                cat.setSelect(true)
                addGameTagToSelected(cat, pt)
            }
        }
    }

    /**
     * Same flow on personality categories, except that selecting a tag does not mark its category
     * selected.
     */
    fun togglePersonalityTag(categoryId: String?, tag: String?) {
        if (categoryId != null && categoryId.isEmpty()) {
            return
        }
        if (tag != null && tag.isEmpty()) {
            return
        }
        var cat_entity =
            personCategories.find {
                return@find matchesCategory(it, categoryId)
            }
        var cat = cat_entity?.socialityUserTagCategory
        var pt = cat_entity?.socialityUserTagList?.find { it.tagName == tag }
        if (cat != null && pt != null) {
            if (pt.isSelect) {
                pt.setSelect(false)
                removePersonalityTagFromSelected(cat, pt)
            } else {
                pt.setSelect(true)
                addPersonalityTagToSelected(cat, pt)
            }
        }
    }

    /**
     * Flips the first topic with that name in the full list in or out of selectedTopics; removal
     * uses the list's equals-based remove.
     */
    fun toggleTopic(topicName: String?) {
        if (TextUtils.isEmpty(topicName)) {
            return
        }
        var topic = allTopics.find {
            return@find it.topicName == topicName
        }
        if (topic != null) {
            if (topic.isSelect) {
                topic.setSelect(false)
                selectedTopics.remove(topic)
            } else {
                topic.setSelect(true)
                selectedTopics.add(topic)
            }
        }
    }

    /**
     * A category id of "-1" is never added to the selection. The first tag for a category creates
     * a new selected entry that shares the category object. Later tags are appended once each,
     * checked with contains, which uses the tag's equals.
     */
    private fun addGameTagToSelected(
        category: PersonalityCategoryEntity,
        tag: PersonalityTag
    ) {
        var categoryId = if (category.id == null) {
            ""
        } else {
            category.id
        }
        if (categoryId == "-1") {
            return
        }
        var cat_entity = selectedGameCategories.find {
            return@find matchesCategory(it, categoryId)
        }

        if (cat_entity == null) {
            var newCat = CategoryWithTagEntity(category, mutableListOf(tag))
            selectedGameCategories.add(newCat)
            return
        }

        var tagExists = cat_entity.socialityUserTagList?.contains(tag)
        if (tagExists == true) {
            return
        }

        cat_entity.socialityUserTagList?.add(tag)

    }

    /**
     * Removes the tag from the matched selected entry. The entry itself stays, possibly with an
     * empty list, and hasSelectedGameTags then reports false for it.
     */
    private fun removeGameTagFromSelected(
        categoryEntity: PersonalityCategoryEntity,
        tag: PersonalityTag
    ) {
        var catId = if (categoryEntity.id == null) {
            ""
        } else {
            categoryEntity.id
        }
        if (catId == "-1") {
            return
        }
        var cat_entity = selectedGameCategories.find {
            return@find matchesCategory(it, catId)
        }

        if (cat_entity != null) {
            var tagExists = cat_entity.socialityUserTagList?.contains(tag)
            if (tagExists == true) {
                cat_entity.socialityUserTagList?.remove(tag)
            }
        }
    }

    /**
     * Duplicates are found by name plus category. A selected tag counts as in the category when
     * its tagCategoryId equals either the category id or its system id, with a null system id read
     * as "-1". A match only receives the new tag's select flag; otherwise the tag instance is
     * appended. Example: for category id "u4" with system id "s9", a selected tag with
     * tagCategoryId "s9" and the same name counts as already selected.
     */
    private fun addPersonalityTagToSelected(
        category: PersonalityCategoryEntity,
        tag: PersonalityTag
    ) {
        var categoryId = if (category.id == null) {
            ""
        } else {
            category.id
        }
        @Suppress("SENSELESS_COMPARISON")
        var systemCategoryId = if (category.systemTagCategoryId == null) {
            "-1"
        } else {
            category.systemTagCategoryId
        }

        @Suppress("SENSELESS_COMPARISON")
        var tagName = if (tag.tagName == null) {
            ""
        } else {
            tag.tagName
        }

        if (categoryId == "-1") {
            return
        }

        var cat_entity = selectedPersonalityTags.find {

            if (it.tagCategoryId == categoryId || it.tagCategoryId == systemCategoryId) {
                @Suppress("SENSELESS_COMPARISON")
                if (it.tagName == tagName) {
                    return@find true
                } else {
                    return@find false
                }
            } else {
                return@find false
            }
        }

        if (cat_entity == null) {
            selectedPersonalityTags.add(tag)
        } else {
            cat_entity.setSelect(tag.isSelect)
        }
    }

    /**
     * Removes by name and category match rather than by instance, so the selected tag is dropped
     * even when it is a different object from the tag toggled in the full list. An empty name
     * removes nothing.
     */
    private fun removePersonalityTagFromSelected(
        categoryEntity: PersonalityCategoryEntity,
        tag: PersonalityTag
    ) {
        var catId = if (categoryEntity.id == null) {
            ""
        } else {
            categoryEntity.id
        }

        @Suppress("SENSELESS_COMPARISON")
        var systemCategoryId = if (categoryEntity.systemTagCategoryId == null) {
            "-1"
        } else {
            categoryEntity.systemTagCategoryId
        }

        @Suppress("SENSELESS_COMPARISON")
        var tagName = if (tag.tagName == null) {
            ""
        } else {
            tag.tagName
        }

        if (catId == "-1") {
            return
        }

        if (TextUtils.isEmpty(tagName)) {
            return
        }

        var pt = personalityTagMatch(catId, systemCategoryId, tagName)

        if (pt != null) {
            selectedPersonalityTags.remove(pt)
        }
    }

    /**
     * Returns the first selected tag whose tagCategoryId equals either given id and whose name
     * matches, or null.
     */
    private fun personalityTagMatch(
        catId: String?,
        systemCatId: String?,
        tagName: String?
    ): PersonalityTag? {
        var pt = selectedPersonalityTags.find {
            if (it.tagCategoryId == catId || it.tagCategoryId == systemCatId) {

                @Suppress("RESTRICTED_SENSELESS_COMPARISON")
                if (it.tagName == tagName) {
                    return@find true
                } else {
                    return@find false
                }
            } else {
                return@find false
            }
        }
        return pt
    }

    /**
     * True only when the category is selected and its selected entry holds at least one tag; an
     * empty or null id gives false.
     */
    fun hasSelectedGameTags(categoryId: String?): Boolean {
        if (!TextUtils.isEmpty(categoryId)) {
            var cat = selectedGameCategories.find {
                return@find matchesCategory(it, categoryId)
            }
            var size = cat?.socialityUserTagList?.size ?: 0
            return size > 0
        } else {
            return false
        }
    }

    /**
     * Searches the full list, selected or not, so it answers whether the name already exists in
     * that category, for example before addGameTag.
     */
    fun containsGameTag(categoryId: String, tagName: String): Boolean {
        var cat = gameCategories.find {
            return@find matchesCategory(it, categoryId)
        }

        if (cat == null) {
            return false
        } else {
            var pts = cat.socialityUserTagList
            @Suppress("SENSELESS_COMPARISON")
            if (pts != null && !pts.isEmpty()) {
                return pts.find {
                    return@find it.tagName == tagName
                } != null
            } else {
                return false
            }
        }
    }

    /**
     * Compares the given name with category names; the placeholder has no category object and so
     * never matches.
     */
    fun containsGameCategory(tagName: String): Boolean {
        return gameCategories.find {
            return@find it.socialityUserTagCategory?.tagCategoryName == tagName
        } != null
    }

    /**
     * Looks for the name across all personality categories, whichever category it belongs to.
     */
    fun containsPersonalityTag(tagName: String): Boolean {
        return personCategories.find {
            return@find it.socialityUserTagList?.find { tag ->
                tag.tagName == tagName
            } != null
        } != null
    }

    fun containsTopic(topicName: String): Boolean {
        return allTopics.find {
            return@find it.topicName == topicName
        } != null
    }

    /**
     * Counts selected game categories, including ones with no tags yet.
     */
    fun isGameCategoryFull(): Boolean {
        return selectedGameCategories.size >= MAX_GAME_CATEGORIES
    }

    /**
     * True when the category is not yet selected; an empty or null id gives false. It does not
     * check the cap, which isGameCategoryFull covers.
     */
    fun canAddGameCategory(categoryId: String?): Boolean {
        if (!TextUtils.isEmpty(categoryId)) {
            return selectedGameCategories.find {
                return@find matchesCategory(it, categoryId)
            } == null
        } else {
            return false;
        }
    }

    /**
     * Compares the tag count of the category's selected entry with the per-category cap; an
     * unselected category counts as 0.
     */
    fun isGameCategoryTagsFull(categoryId: String?): Boolean {
        if (!TextUtils.isEmpty(categoryId)) {
            var cat = selectedGameCategories.find {
                return@find matchesCategory(it, categoryId)
            }
            var size = cat?.socialityUserTagList?.size ?: 0
            return size >= MAX_TAGS_PER_CATEGORY
        } else {
            return false;
        }
    }

    /**
     * Counts the tags flagged selected within that category of the full personality list, not the
     * flat selected list, so the cap applies per category. For example, five selected tags in one
     * category give true, even with none selected elsewhere.
     */
    fun isPersonalityTagsFull(categoryId: String?): Boolean {
        if (!TextUtils.isEmpty(categoryId)) {
            var cat = personCategories.find {
                return@find matchesCategory(it, categoryId)
            }
            var size = 0;
            cat?.socialityUserTagList?.forEach {
                if (it.isSelect) {
                    size++
                }
            }
            return size >= MAX_SELECTED_TAGS
        } else {
            return false;
        }
    }

    fun isTopicsFull(): Boolean {
        return selectedTopics.size >= MAX_TOPICS
    }

    /**
     * Matches when the given id equals either the category's own id or the system id it came from,
     * so callers can pass either kind. An entry with no category object compares null on both
     * sides and so matches only a null id.
     */
    private fun matchesCategory(
        entity: CategoryWithTagEntity,
        categoryId: String?
    ) = entity.socialityUserTagCategory?.id == categoryId
        || entity.socialityUserTagCategory?.systemTagCategoryId == categoryId

    /**
     * Drops the selected entry and clears the select flags of the category and of every tag in its
     * full-list entry, so later toggles start with nothing in it selected.
     */
    fun removeGameCategory(categoryId: String?) {
        if (!TextUtils.isEmpty(categoryId)) {
            var selectedCat = selectedGameCategories.find {
                return@find matchesCategory(it, categoryId)
            }
            if (selectedCat != null) {
                selectedGameCategories.remove(selectedCat)
            }

            var cat = gameCategories.find {
                return@find matchesCategory(it, categoryId)
            }

            cat?.socialityUserTagCategory?.setSelect(false)
            if (cat != null) {
                var tags = cat.socialityUserTagList
                tags?.forEach {
                    it.setSelect(false)
                }
            }
        }
    }

    /**
     * If the category is already selected, this only re-sets the flag. Otherwise it marks the
     * full-list category selected and adds a new selected entry that shares that category object
     * and starts with an empty tag list. An unknown id changes nothing.
     */
    fun selectGameCategory(categoryId: String?) {
        if (!TextUtils.isEmpty(categoryId)) {
            var selectedCat = selectedGameCategories.find {
                return@find matchesCategory(it, categoryId)
            }

            if (selectedCat != null) {
                selectedCat?.socialityUserTagCategory?.setSelect(true)
                return
            }

            var cat = gameCategories.find {
                return@find matchesCategory(it, categoryId)
            }.apply {
                this?.socialityUserTagCategory?.setSelect(true)
            }?.socialityUserTagCategory

            if (cat != null) {
                selectedGameCategories.add(CategoryWithTagEntity(cat, mutableListOf()))
            }

        }
    }

    /**
     * Unfolding a game category also selects it, so it appears in selectedGameCategories before
     * any tag is picked.
     */
    fun unfoldGameCategory(categoryId: String?) {
        if (!TextUtils.isEmpty(categoryId)) {
            gameCategories.find {
                return@find matchesCategory(it, categoryId)
            }?.apply {
                unFold()
            }
            selectGameCategory(categoryId)
        }
    }

    /**
     * Only unfolds; personality categories have no list of selected categories to update.
     */
    fun unfoldPersonCategory(categoryId: String?) {
        if (!TextUtils.isEmpty(categoryId)) {
            personCategories.find {
                return@find matchesCategory(it, categoryId)
            }?.apply {
                unFold()
            }
        }
    }
}
