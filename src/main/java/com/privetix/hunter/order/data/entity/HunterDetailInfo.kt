package com.privetix.hunter.order.data.entity

import com.privetix.skeleton.modules.dynamic.entity.HunterEntity
import com.privetix.skeleton.modules.dynamic.entity.QualityIDEntity
import com.privetix.skeleton.modules.im.entity.TalkUserInfo
import com.privetix.skeleton.modules.promotion.entity.ServicePromoteUser
import com.privetix.skeleton.modules.usercenter.mine.entity.HunterRemarkInfo

/**
 *  描述： 猎人详情信息
 */
data class HunterDetailInfo(
    val user: TalkUserInfo,
    val hunter: HunterEntity?,
    val hunterTagMarkList: List<HunterTagMark>?,
    val hunterCategoryList: List<CreateOrderOption>?,
    val orderList: List<UndoneOrder>,
    val orderLimit: OrderLimit,
    val freeChatNum: Int,
    val resetFreeChatNumTime: Int,
    val nowServiceTime: Long,
    val needResetFreeChatNum: Int,
    val giveChatNum: Int,
    val topLimitFreeChatNum: Int,
    val chatTextTip: String?,
    val freeChatSwitch: Int,
    val popupTipContent: String?,
    val blackList: BlackStatusEntity?,
    val followList: FollowStatusEntity?,
    val areaImButtonPic: String?,
    val userTransactionNum: Int,
    val transactionNum: Int,
    val topSpeedTips: TopSpeedTipsBean?,
    val activityShowContent: List<String?>?,
    val activityShowContentUrl: String,
    val hunterRemarkInfo: HunterRemarkInfo?,
    val tips: List<RankTipEntity>?,
    var likeStatus : Int = 1,
    val hunterPromotionUserList: List<ServicePromoteUser>?,
    var newBlog : NewBlogEntity? = null,
    var likeList : List<String>? = null,
    var userTag : UserTagEntity? = null,
    var userVoice : String? = "", // 语音
    var inDayRank : Int? = 0,
    var inHourRank : Int? = 0,
    val summerActivityShowContent: String?, //夏季活动内容
    val summerActivityShowContentUrl: String, //夏季活动链接
    var priceNumber : QualityIDEntity? = null
)
