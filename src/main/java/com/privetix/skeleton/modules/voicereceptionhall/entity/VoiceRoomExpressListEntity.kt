package com.privetix.skeleton.modules.voicereceptionhall.entity

/**
 * 表情列表接口的响应；调用方不读取其中的字段
 */
class VoiceRoomExpressListEntity
