package com.privetix.skeleton.modules.gift.entity

/**
 * 服务端礼物配置的版本号
 */
data class GiftVersion(var version: Int = 0)
