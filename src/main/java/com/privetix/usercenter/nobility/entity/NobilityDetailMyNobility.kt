/*
 * Mutable pair of a nobility entity and an optional Horse.
 */
package com.privetix.usercenter.nobility.entity

import com.privetix.skeleton.modules.nobility.entity.NobilityEntity

data class NobilityDetailMyNobility(var nobility: NobilityEntity,var horse: Horse?)
