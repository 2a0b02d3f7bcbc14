package com.privetix.skeleton.modules.nobility.entity

import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity

/**
 * 贵族开通/续费的全服横幅：开通用户、所在房间、贵族等级和月数、赠送人和座驾
 */
data class NobilitBanner(
        var userAvatar: PortraitsEntity = PortraitsEntity(),
        var userName: String = "",
        var roomId_2: Int = 0,
        var presenterBid: String = "0",
        var roomStatusFormat: Int = 0,
        var roomType: Int = 0,
        var cocosRoomId: String = "",
        var nobilityLevel: Int = 0,
        var nobilityMonth: Int = 0,
        var grantBid: String = "0",
        var bid: String = "",
        var horse: String = "",
        var type: Int = 1
)
