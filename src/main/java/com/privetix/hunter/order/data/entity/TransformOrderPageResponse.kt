/*
 * Holds two string lists: gender choices and transfer reasons for a page.
 */
package com.privetix.hunter.order.data.entity

data class TransformOrderPageResponse(val genderSelect :MutableList<String>,val transReason :MutableList<String>)
