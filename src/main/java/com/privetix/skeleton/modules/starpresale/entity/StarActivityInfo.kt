package com.privetix.skeleton.modules.starpresale.entity

import com.privetix.skeleton.modules.usercenter.aipaishare.entity.BaseShareEntity

/**
 * A star presale activity itself: title, poster and introductions; its state ("1" enrolment not
 * started, "2" enrolling, "3" ended) with start/end times and the seconds left until them; the
 * enrolment and comment counts and places left; how one joins ("payment" or "free") and the
 * price in fen; and the game category and options a participant must give.
 */
data class StarActivityInfo(
        var starActivityId: Int = 0,
        var title: String = "",
        var coverUrl: String = "",
        var status: String = "",
        var startTime: Long = 0L,
        var endTime: Long = 0L,
        var startDuration: Long = 0L,
        var endDuration: Long = 0L,
        var enrollNum: Int = 0,
        var commentNum: Int = 0,
        var remainParticipantNum: Int = 0,
        var payMode: String = "",
        var price: Int = 0,
        var priceFormat: String = "",
        var categoryId: Int = 0,
        var needTechPhotoProve: Int = 0,
        var levelConfigId: Int = 0,
        var gameAreaConfigId: Int = 0,
        var activityIntroduce: String = "",
        var hunterIntroduce: String = "",
        var shareEntity: BaseShareEntity? = null
)
