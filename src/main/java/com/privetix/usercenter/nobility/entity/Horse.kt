/*
 * Immutable value holding two horse strings, an optional animation and an integer time limit.
 */
package com.privetix.usercenter.nobility.entity

data class Horse(val st: Int,
                 val horseName: String,
                 val horse: String,
                 val horseAnimation: String?,
                 val limitTime: Int)
