package com.privetix.skeleton.modules.im.entity

/**
 * The kept push messages, as SystemMessageCache stores them: {"cache":[...]}.
 */
data class SystemMessages(var cache: List<SystemMessageEntity> = arrayListOf())
