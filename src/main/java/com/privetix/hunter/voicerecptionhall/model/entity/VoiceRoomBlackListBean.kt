package com.privetix.hunter.voicerecptionhall.model.entity

import java.util.ArrayList

/**
 *  黑名单列表
 */
data class VoiceRoomBlackListBean (
        var data: ArrayList<VoiceRoomBlackListItemBean>?=null,
        var total:Int=0
)
