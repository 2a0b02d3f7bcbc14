package com.privetix.skeleton.modules.app.entity

/**
 * Posted on the event bus when a push message's action is carried out for a logged-in user.
 */
data class PushHandleEvent(var action: Int)
