package com.privetix.usercenter.person.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.ranklist.entity.RankEntity

/**
 * Every field may be null, and the ranking is held as text.
 */
data class RankUserItem(
    var rank: RankEntity?,
    var user :BaseUserInfo?,
    var ranking : String ?
)
