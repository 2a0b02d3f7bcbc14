/*
 * Immutable response grouping a nobility entity, its log list, its level config and an integer
 * experience-card value; only the log list and resumeNobility may be null.
 */
package com.privetix.usercenter.nobility.entity

import com.privetix.skeleton.modules.nobility.entity.NobilityEntity
import com.privetix.skeleton.modules.nobility.entity.NobilityLog

data class MyNobilityInfoPageResponse(val nobility: NobilityEntity,
                                      val nobilityLogList: List<NobilityLog>?,
                                      val nobilityConfig: NobilityConfig,
                                      val canUseExperienceCard: Int,
                                      val resumeNobility: NobilityEntity?)
