package com.privetix.lieyoudynamic.entity

import com.privetix.skeleton.modules.dynamic.entity.TopicEntity

/**
发现列表实体
type：1 话题
      2 banner
 */
data class DynamicFindEntity(
    var type: Int = 1,
    var topic: TopicEntity? = null,
    var content: DynamicBannerEntity? = null
)
