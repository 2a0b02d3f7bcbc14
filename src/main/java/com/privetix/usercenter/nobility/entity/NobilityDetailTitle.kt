/*
 * Mutable holder of three integers and an isShowEmpty flag that is false when omitted.
 */
package com.privetix.usercenter.nobility.entity

data class NobilityDetailTitle(var titleId: Int,var actionTextId:Int,var action: Int,var isShowEmpty: Boolean = false)
