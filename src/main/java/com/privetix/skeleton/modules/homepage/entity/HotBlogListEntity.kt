package com.privetix.skeleton.modules.homepage.entity

import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity
import com.privetix.skeleton.modules.dynamic.entity.TopicEntity

/**
 * One page of the hot feed: its dynamics and the hot topics shown among them.
 */
data class HotBlogListEntity(
    var blogList: List<DynamicEntity>? = null,
    var topicList: List<TopicEntity>? = null,
    /** The server's cursor for the next page of this feed. */
    var queueMark: Int = 0
) {
    /** True when the page holds no dynamics. */
    fun isEmpty(): Boolean = blogList.isNullOrEmpty()
}
