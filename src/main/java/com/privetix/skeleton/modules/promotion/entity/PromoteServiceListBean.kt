package com.privetix.skeleton.modules.promotion.entity

/**
 * One page of the services a hunter can promote: the categories listed and the picture that
 * introduces promotion, with the pictures shown above and below the hunter list.
 */
data class PromoteServiceListBean(
        val list: List<PromoteOrderCategoryListBean> = emptyList(),
        val introImg: String = "",
        val titlePic: String = "",
        val bottomPic: String = ""
)
