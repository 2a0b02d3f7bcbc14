/*
 * Carries a single rankType integer, which has no default and must be supplied.
 */
package com.privetix.skeleton.modules.ranklist.entity

data class IMActionEntity(var rankType: Int)
