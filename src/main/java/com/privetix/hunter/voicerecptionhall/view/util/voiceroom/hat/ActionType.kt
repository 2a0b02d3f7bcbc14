/*
 * Names two action kinds, showing in place or jumping elsewhere.
 */
package com.privetix.hunter.voicerecptionhall.view.util.voiceroom.hat

enum class ActionType {
    SHOW, // 显示
    JUMP // 跳转
}
