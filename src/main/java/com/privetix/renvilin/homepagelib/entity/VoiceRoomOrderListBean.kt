package com.privetix.renvilin.homepagelib.entity

import java.util.ArrayList

/**
 * Des: 首页语音房 约玩列表数据
 */
data class VoiceRoomOrderListBean(
        val recommendOrderRoomList:ArrayList<HomePageVoiceRoomItemBean>?=null
)
