package com.privetix.usercenter.person.entity

/**
 * 箭头
 */
data class ArrowEntity(var isExpand: Boolean = false)
