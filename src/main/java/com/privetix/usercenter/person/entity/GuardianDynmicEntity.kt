/*
 * Groups a list of GuardianEntity entries with integer year and sign values.
 */
package com.privetix.usercenter.person.entity

data class GuardianDynmicEntity(
        var blogInfo: List<GuardianEntity>,
        var year: Int,
        var sign: Int
)
