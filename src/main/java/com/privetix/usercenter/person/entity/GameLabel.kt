/*
 * Wraps one label name; GameEntity keeps a list of these as its labels.
 */
package com.privetix.usercenter.person.entity

data class GameLabel(var labelName: String)
