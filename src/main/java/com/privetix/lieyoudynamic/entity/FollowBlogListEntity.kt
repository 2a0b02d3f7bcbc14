/*
 * Pairs two nullable lists, followBlog and recommendFocusUser, which isEmpty checks together.
 */
package com.privetix.lieyoudynamic.entity

import com.privetix.skeleton.modules.dynamic.entity.DynamicEntity
import com.privetix.skeleton.modules.dynamic.entity.RecommendFollowEntity

data class FollowBlogListEntity(
        var followBlog: List<DynamicEntity>? = null,
        var recommendFocusUser: List<RecommendFollowEntity>? = null
){
    /**
     * A null list counts as empty, so this returns true only when neither list has an element.
     */
    fun isEmpty(): Boolean {
        if (!followBlog.isNullOrEmpty()) return false
        if (!recommendFocusUser.isNullOrEmpty()) return false
        return true
    }
}
