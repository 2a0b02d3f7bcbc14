package com.privetix.hunter.starpresale.model.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

import java.util.ArrayList

/**
 * @Description  活动页-顶部容器数据类
 */
data class EventDetailTopBean(
    var eventTitle: String = "",//活动标题
    var categoryName: String = "",//活动范围
    var coverUrl: String = "",//封面
    var enrollList: ArrayList<BaseUserInfo> = arrayListOf(),//参赛选手列表
    var status: String = ""//活动状态

)
