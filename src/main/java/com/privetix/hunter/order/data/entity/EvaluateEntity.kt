/*
 * Defaults are score -1, empty tag list and empty description; all fields are nullable.
 */
package com.privetix.hunter.order.data.entity

data class EvaluateEntity(
        var score: Int? = -1,
        var evaluateTag: ArrayList<String>? = arrayListOf(),
        var evaluateDes: String? = ""
)
