/*
 * Pairs a non-null log list with a total count that is set independently of the list's size.
 */
package com.privetix.usercenter.nobility.entity

import com.privetix.skeleton.modules.nobility.entity.NobilityLog

data class NobilityLogResponse(val list: List<NobilityLog>,val total: Int)
