/*
 * One rank list row: an integer item type, a nullable user list, and a rank time that defaults to
 * 1.
 */
package com.privetix.usercenter.person.entity

data class ContributeRankListItemBean(
                                        var itemType: Int,
                                        var rankList: ArrayList<RankUserItem>? = null,
                                        var rankTime: Int = 1)
