/*
 * Caches one SocialEditInfoEntity and copies its tag and topic lists into three lists owned here,
 * which callers read through getters.
 */
package unnamed

import com.privetix.skeleton.modules.usercenter.mine.entity.CareerEntity
import com.privetix.skeleton.modules.usercenter.mine.entity.CategoryWithTagEntity
import com.privetix.skeleton.modules.usercenter.mine.entity.InterestedTopic
import com.privetix.skeleton.modules.usercenter.mine.entity.PersonalityTag
import com.privetix.skeleton.modules.usercenter.mine.entity.SocialEditInfoEntity
import com.privetix.skeleton.modules.usercenter.person.entity.AuditEntity

class SocialEditInfoHolder : BasePresenter2<EmptyView>() {

    private var socialEditInfo: SocialEditInfoEntity? = null
    /**
     * Set from each accepted info, but it is public, so it can also be changed independently
     * afterwards.
     */
    var auditData: AuditEntity? = null

    private val categoryTags: MutableList<CategoryWithTagEntity> = mutableListOf()
    private val personalityTags: MutableList<PersonalityTag> = mutableListOf()
    private val interestedTopics: MutableList<InterestedTopic> = mutableListOf()


    fun getSocialEditInfo(): SocialEditInfoEntity? {
        return socialEditInfo
    }

    fun setSocialEditInfo(info: SocialEditInfoEntity?) {
        // A null info is ignored, and the previous state, including the lists, is kept.
        if (info != null) {
            socialEditInfo = info
            auditData = info.auditData

            // Each list is cleared before it is refilled, so a null source list leaves it empty
            // instead of holding old entries.
            categoryTags.clear()
            info.socialityUserTagCategoryList?.let { categoryTags.addAll(it) }

            personalityTags.clear()
            info.socialitySelfUserTagList?.let { personalityTags.addAll(it) }

            interestedTopics.clear()
            info.socialityUserTopicList?.let { interestedTopics.addAll(it) }
        }
    }

    fun getShowPicNum(): Int {
        // Yields 0 when no info is stored or userExt is null.
        return socialEditInfo?.userExt?.showPicNum ?: 0
    }

    fun getDefineJob(): CareerEntity? {
        return socialEditInfo?.socialityUserDefineJob
    }

    fun getCategoryTagList(): List<CategoryWithTagEntity> {
        // Returns the live backing list, so a later setSocialEditInfo changes what earlier callers
        // hold.
        return categoryTags
    }

    fun getPersonalityTagList(): List<PersonalityTag> {
        return personalityTags
    }

    fun getInterestedTopicList(): List<InterestedTopic> {
        return interestedTopics
    }

}
