/*
 * Holds a user's bid, token, nickname and portraits as one mutable data value.
 */
package com.privetix.usercenter.mine.show.entity

import com.privetix.skeleton.modules.medialibrary.entity.PortraitsEntity

data class UserAccountInfo(var bid: String, var token: String, var nickname: String, var portraits: PortraitsEntity)
