/*
 * Pairs an optional payload with the action code it was recorded under.
 */
package com.privetix.skeleton.modules.tools.statistics.entity

data class ExposureRecord(var payload: IPayload?, var actionCode: Int)
