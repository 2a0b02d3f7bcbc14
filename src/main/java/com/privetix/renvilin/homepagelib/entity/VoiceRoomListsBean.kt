package com.privetix.renvilin.homepagelib.entity

import java.util.ArrayList

/**
 * Des: 首页语音房业务Bean
 * <pre>
 * </pre>
 */
data class VoiceRoomListsBean(
        var lineCount: Int = 2,
        var firstLine: ArrayList<HomePageVoiceRoomItemBean> ? = null,
        var secondLine: ArrayList<HomePageVoiceRoomItemBean> ? = null
)
