/*
 * Groups nullable last-week, last-hour, last-day and current rank lists with a nullable myRank
 * entry and a Long endTime.
 */
package com.privetix.skeleton.modules.ranklist.entity

import com.privetix.usercenter.person.entity.RankUserItem

import java.util.ArrayList

data class RankListBean(val lastWeekRank: ArrayList<RankUserItem>?, val lastHourRank: ArrayList<RankUserItem>?, val lastDayRank: ArrayList<RankUserItem>?, val rankList: ArrayList<RankUserItem>?, val myRank: RankUserItem?, val endTime: Long)
