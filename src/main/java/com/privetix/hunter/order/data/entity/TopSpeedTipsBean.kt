/*
 * Carries two tip strings, one for the hunter and one for the user.
 */
package com.privetix.hunter.order.data.entity

data class TopSpeedTipsBean(val hunter :String,val user :String)
