/*
 * Holds two Boolean start flags, one named hunter and one named user.
 */
package com.privetix.hunter.order.data.entity

data class ServiceStartStatus(val hunter: Boolean, val user:Boolean)
