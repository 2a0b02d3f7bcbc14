/*
 * Four distinct integer codes, 1 through 4, that name kinds of contribution rank list rows.
 */
package com.privetix.usercenter.person.entity

object ContributeRankListItemType {
    val ITEM_TYPE_TOP_THREE = 1
    val ITEM_TYPE_RANK_ITEM = 2
    val ITEM_TYPE_RANK_EMPTY_ITEM = 3
    val ITEM_TYPE_RANK_TIME = 4
}
