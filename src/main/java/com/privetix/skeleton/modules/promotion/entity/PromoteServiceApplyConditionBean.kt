package com.privetix.skeleton.modules.promotion.entity

/**
 * One condition of a promotion service application, as the server lists the unmet ones (code -2):
 * its title, and check 1 when the hunter meets it.
 */
data class PromoteServiceApplyConditionBean(
        val title: String = "",
        val check: Int = 0
)
