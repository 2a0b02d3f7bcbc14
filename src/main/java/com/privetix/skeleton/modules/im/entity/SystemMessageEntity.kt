package com.privetix.skeleton.modules.im.entity

/**
 * One push message kept for the system-message list: its notify id, click (1 arrived, 2 clicked)
 * and position.
 */
data class SystemMessageEntity(var notifyId: String, var click: Int, var position: Int)
