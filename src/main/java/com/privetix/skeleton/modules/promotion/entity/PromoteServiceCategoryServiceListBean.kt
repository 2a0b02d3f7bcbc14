package com.privetix.skeleton.modules.promotion.entity

/**
 * The categories of one promotion, with the pictures shown above and below the hunter list.
 */
data class PromoteServiceCategoryServiceListBean(
        val list: ArrayList<PromoteOrderCategoryListBean> = ArrayList(),
        val titlePic: String = "",
        val bottomPic: String = ""
)
