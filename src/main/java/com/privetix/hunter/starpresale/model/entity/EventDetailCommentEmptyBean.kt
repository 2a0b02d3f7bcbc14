/*
 * Carries one integer emptyType, which is zero when no argument is given.
 */
package com.privetix.hunter.starpresale.model.entity

data class EventDetailCommentEmptyBean(
    var emptyType: Int = 0
)
