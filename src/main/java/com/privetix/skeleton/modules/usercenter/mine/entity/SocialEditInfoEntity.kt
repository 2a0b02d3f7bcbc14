/*
 * Groups user, extension, job, tag category, tag, topic, audit, integrity and quality-ID data into
 * one mutable data class whose properties all accept null.
 */
package com.privetix.skeleton.modules.usercenter.mine.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.QualityIDEntity
import com.privetix.skeleton.modules.usercenter.person.entity.AuditEntity

data class SocialEditInfoEntity(
        var user: BaseUserInfo?,
        var userExt: SocialUserExtEntity?,
        var socialityUserDefineJob: CareerEntity?,
        var socialityUserTagCategoryList: List<CategoryWithTagEntity>?,

        var socialitySelfUserTagList: List<PersonalityTag>?,

        var socialityUserTopicList: List<InterestedTopic>?,
        var auditData: AuditEntity?,
        var infoIntegrity: UserInformateEntity?=null,
        var priceNumber: QualityIDEntity?)
