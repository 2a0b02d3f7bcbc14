/*
 * Turns a person's profile entity into view calls for the user info, an intro text, a custom job
 * name and a list of titled sections. showProfile handles each field on its own, accepts a null
 * entity and builds sections only when the entity is present. buildProfileSections adds a section
 * only when its source list is non-empty, puts a Title item before each one, and passes the
 * combined Items to showPortrait even when no section was added.
 */
package unnamed

import me.drakeet.multitype.Items
import android.text.TextUtils
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.social.entity.SocialityUserTagCategoriesEntity
import com.privetix.skeleton.modules.social.entity.SocialityUserTagEntity
import com.privetix.skeleton.modules.social.entity.SocialityUserTopicEntity
import com.privetix.skeleton.modules.usercenter.person.entity.ZonePersonInfoEntity
import com.privetix.usercenter.person.entity.Labels
import com.privetix.usercenter.person.entity.Title
import com.privetix.usercenter.person.entity.Topics

class ZonePersonInfoPresenter : BasePresenter2<UserProfileView>() {
    private val mRespository: PersonApi by lazy {
        PersonApi(SkeletonDI.getInstance().getContext(), SkeletonDI.getInstance().getHttpClient())
    }

    fun showProfile(entity: ZonePersonInfoEntity?) {
        val userInfo: BaseUserInfo? = entity?.userInfo
        if (userInfo != null) {
            view.showUserInfo(userInfo)
        }
        // When hunter is present its intro is used, even if empty; userExt's intro is used only
        // when hunter is null.
        val intro: String = if (entity?.hunter != null) {
            entity?.hunter?.intro ?: ""
        } else {
            entity?.userExt?.intro ?: ""
        }
        if (TextUtils.isEmpty(intro)) {
            view.showProfile()
        } else {
            view.showBid(intro)
        }
        val jobName: String? = if (entity?.socialityUserDefineJob != null) {
            entity.socialityUserDefineJob?.jobName
        } else {
            null
        }
        // A null or empty job name hides the field instead of showing it.
        if (jobName == null || jobName.isEmpty()) {
            view.hideProfile()
        } else {
            view.showNickname(jobName)
        }
        if (entity != null) {
            buildProfileSections(entity)
        }
    }

    // 依次组装游戏档案、个人标签、想聊话题
    private fun buildProfileSections(entity: ZonePersonInfoEntity) {
        // The order of additions sets the display order: tag categories, then self tags, then
        // topics.
        val items = Items()
        val tagEntityList: List<SocialityUserTagCategoriesEntity>? = entity.socialityUserTagCategoryList
        if (tagEntityList != null && tagEntityList.isNotEmpty()) {
            items.add(Title("游戏档案"))
            items.addAll(entity.socialityUserTagCategoryList)
        }
        val labelEntityList: List<SocialityUserTagEntity>? = entity.socialitySelfUserTagList
        if (labelEntityList != null && labelEntityList.isNotEmpty()) {
            // Gender 1 selects the first heading and any other value selects the second; the same
            // gender is also copied onto every tag entry before they are wrapped in Labels.
            if (entity.userInfo.gender == 1) {
                items.add(Title("他的标签"))
            } else {
                items.add(Title("她的标签"))
            }
            for (tagEntity in labelEntityList) {
                tagEntity.gender = entity.userInfo.gender
            }
            items.add(Labels(entity.socialitySelfUserTagList))
        }
        val topicEntityList: List<SocialityUserTopicEntity>? = entity.socialityUserTopicList
        if (topicEntityList != null && topicEntityList.isNotEmpty()) {
            items.add(Title("想聊话题"))
            items.add(Topics(entity.socialityUserTopicList))
        }
        view.showPortrait(items)
    }
}
