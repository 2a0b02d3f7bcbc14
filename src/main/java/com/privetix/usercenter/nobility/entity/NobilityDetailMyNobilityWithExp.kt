/*
 * Mutable holder of a nobility entity, an optional Horse and an optional resumeNobility.
 */
package com.privetix.usercenter.nobility.entity

import com.privetix.skeleton.modules.nobility.entity.NobilityEntity

data class NobilityDetailMyNobilityWithExp(var nobility: NobilityEntity,var horse: Horse?,var resumeNobility: NobilityEntity?)
