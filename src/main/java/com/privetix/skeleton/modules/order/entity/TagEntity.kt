package com.privetix.skeleton.modules.order.entity

/**
 * 投诉标签：显示名称和提交的值
 */
data class TagEntity(
        var name: String = "",
        var value: String = ""
)
