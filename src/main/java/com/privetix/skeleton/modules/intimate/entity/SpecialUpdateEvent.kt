package com.privetix.skeleton.modules.intimate.entity

/**
 * 特别关心列表有变化的事件
 */
class SpecialUpdateEvent
