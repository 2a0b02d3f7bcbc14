/*
 * Pairs a total count with a mutable ArrayList of AvatarBoxEntity items.
 */
package com.privetix.usercenter.avatarbox.entity

import java.util.ArrayList

data class AvatarBoxListBean (
    val total: Int,
    val avatarBoxOwnList: ArrayList<AvatarBoxEntity>
)
