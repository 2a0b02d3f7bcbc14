/*
 * Summary of evaluations: a star rating, three float scores and an order count, all defaulting to
 * zero.
 */
package com.privetix.usercenter.person.entity

data class EvaluateContent(
        var starNum: Float = 0f,
        var techScore: Float = 0f,
        var attitudeScore: Float = 0f,
        var responseScore: Float = 0f,
        var orderNum: Int = 0
)
