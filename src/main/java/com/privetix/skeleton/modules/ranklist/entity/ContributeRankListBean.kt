/*
 * Holds nullable last-week and current lists of contributor rank items, plus a separate nullable
 * myRank entry.
 */
package com.privetix.skeleton.modules.ranklist.entity

import com.privetix.usercenter.person.entity.RankUserItem

import java.util.ArrayList

data class ContributeRankListBean(val lastWeekRank: ArrayList<ContributeRankUserItem>?, val rankList: ArrayList<ContributeRankUserItem>?, val myRank: RankUserItem?)
