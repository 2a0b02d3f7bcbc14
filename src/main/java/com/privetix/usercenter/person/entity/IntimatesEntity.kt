/*
 * Carries intimateNum next to a mutable Intimate list; the count is stored, not computed from the
 * list.
 */
package com.privetix.usercenter.person.entity

data class IntimatesEntity(
    val intimateNum: Int,
    val intimateInfo: MutableList<Intimate>
)
