/*
 * Describes one section header; only type and isShowMore must be given, while num defaults to -1
 * and the text fields to empty.
 */
package com.privetix.usercenter.person.entity

data class PageTitle(
    val type: PageTitleType,
    val titleName: String = "",
    val num: Int = -1,
    val isShowMore: Boolean,
    val isShowSpace: Boolean = true,
    val moreText: String = "",
    val isShowDivider: Boolean = false,
    val isShowTitle: Boolean = true
)
