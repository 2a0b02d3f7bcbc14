/*
 * Pairs fixed reason text with a mutable flag; changing isSelected changes equality and hashCode.
 */
package com.privetix.skeleton.modules.usercenter.mine.entity

data class QuitGuildReasonEntity(val reason: String, var isSelected: Boolean)
