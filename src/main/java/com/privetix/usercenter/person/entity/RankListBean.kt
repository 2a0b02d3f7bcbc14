/*
 * Groups last week's ranking, the current ranking and the user's own entry, each nullable.
 */
package com.privetix.usercenter.person.entity

data class RankListBean(
    val lastWeekRank: ArrayList<RankUserItem>?,
    val rankList: ArrayList<RankUserItem>?,
    val myRank: RankUserItem?
)
