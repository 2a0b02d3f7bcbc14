/*
 * Wraps one nullable BaseUserInfo as an entry in a contributor ranking list.
 */
package com.privetix.skeleton.modules.ranklist.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo

data class ContributeRankUserItem(var user: BaseUserInfo?)
