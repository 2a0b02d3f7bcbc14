/*
 * Carries one integer type, which defaults to -1 when none is given.
 */
package com.privetix.skeleton.modules.pushlibrary.entity

data class PushClearEvent(var type: Int = -1)
