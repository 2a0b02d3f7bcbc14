/*
 * Bundles a chat user's profile, their hunter record, two tag lists, category configs and labels
 * into one value; user and hunter may be null, but every list is non-null.
 */
package com.privetix.hunter.order.data.entity

import com.privetix.imlibrary.im.message.entity.HunterTag
import com.privetix.skeleton.modules.dynamic.entity.HunterCategoryServiceConfigEntity
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity
import com.privetix.skeleton.modules.dynamic.entity.LabelEntity
import com.privetix.skeleton.modules.im.entity.TalkUserInfo

/**
 * As a data class, equals compares all six properties.
 */
data class HunterCache(val user: TalkUserInfo?, val hunter: HunterEntity?, val hunterTagMarkList: List<HunterTag>,
                       val hunterCategoryList: List<HunterCategoryServiceConfigEntity>, val tag: List<HunterTag>, val lable: List<LabelEntity>
)
