package com.privetix.skeleton.modules.starpresale.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity
import com.privetix.skeleton.modules.dynamic.entity.HunterSystemCategoryEntity
import com.privetix.skeleton.modules.dynamic.entity.LabelEntity

/**
 * A star presale activity with the hunter who runs it (user and hunter info, operation label),
 * its game category, the users enrolled, its lottery and the signed-in user's own enrolment.
 */
data class StarPresaleActivityEntity(
        var starActivity: StarActivityInfo = StarActivityInfo(),
        var user: BaseUserInfo = BaseUserInfo(),
        var hunter: HunterEntity = HunterEntity(),
        var hunterOwnOperationLabel: LabelEntity? = null,
        var hunterSystemCategory: HunterSystemCategoryEntity = HunterSystemCategoryEntity(),
        var enrollUserList: ArrayList<BaseUserInfo> = arrayListOf(),
        var lotteryEntity: LotteryEntity? = null,
        val starActivityEnroll: UserJoinEntity.StarActivityEnroll? = null
)
