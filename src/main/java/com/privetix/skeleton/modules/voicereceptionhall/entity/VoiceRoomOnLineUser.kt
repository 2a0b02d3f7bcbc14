package com.privetix.skeleton.modules.voicereceptionhall.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

/**
 *  类描述：麦位上的用户
 */
data class VoiceRoomOnLineUser(var user: BaseUserInfo,//基类用户信息
                               var roleType: String = "",//用户类型
                               var position: Int = 0)
