/*
 * Carries a single mutable commentNum count, which starts at zero by default.
 */
package com.privetix.hunter.starpresale.model.entity

data class EventDetailCommentTopBean(
        var commentNum: Int = 0
)
