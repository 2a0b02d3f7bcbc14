package com.privetix.skeleton.modules.voicereceptionhall.entity

/**
 * 语音房礼物消息标签 用于确定是自己的礼物赠送还是别人的
 */
data class VoiceRoomGiftMessageTag(

    //礼物消息实体
    val mineGiftEntity: RoomGiftWrapEntity = RoomGiftWrapEntity(),
    //标签类型
    var type: Int)
