package com.privetix.skeleton.modules.intimate.entity

/**
 * 守护等级变化的事件，level 为新的守护等级
 */
class IntimateUpdateEvent(val level: Int)
