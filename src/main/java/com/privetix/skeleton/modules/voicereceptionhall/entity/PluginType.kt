package com.privetix.skeleton.modules.voicereceptionhall.entity

/**
 * 语音房插件类型，type 与服务端下发的插件 type 对应
 */
enum class PluginType(val type: Int) {
    /** 拍卖 */
    AUCTION(1)
}
