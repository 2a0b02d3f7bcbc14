/*
 * Immutable data class describing one activity: name, status, picture, an open type with its
 * CommonOpenValueEntity, a sort id and four Long timestamps.
 */
package com.privetix.hunter.starpresale.model.entity

import com.privetix.skeleton.modules.ad.entity.CommonOpenValueEntity

/**
 * Every property is non-null with no default, so each must be given at construction.
 */
data class ActivityListBean(
        val activityId: Int,
        val name: String,
        val status: Int,
        val description: String,
        val activityPic: String,
        val openType: Int,
        val openValue: CommonOpenValueEntity,
        val sortId: Int,
        val startTime: Long,
        val endTime: Long,
        val openTime: Long,
        val closeTime: Long,
        val startTimeFormat: String
) {
}
