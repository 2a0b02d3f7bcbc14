/*
 * Carries the data for a user card: only user is required, likeStatus defaults to 1 and every
 * other field defaults to null.
 */
package com.privetix.hunter.order.data.entity

import com.privetix.skeleton.modules.dynamic.entity.QualityIDEntity
import com.privetix.skeleton.modules.im.entity.TalkUserInfo

data class UserCardInfo(val user: TalkUserInfo,
                        var userTag: UserTagEntity? = null,
                        var likeList: List<String>? = null,
                        val newBlog: NewBlogEntity? = null,
                        var likeStatus: Int = 1,
                        var qualityID: QualityIDEntity? = null)
