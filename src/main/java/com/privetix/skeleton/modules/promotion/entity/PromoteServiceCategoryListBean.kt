package com.privetix.skeleton.modules.promotion.entity

/**
 * The categories a hunter can apply to promote, in two sections: games and entertainment. Either
 * may be missing.
 */
data class PromoteServiceCategoryListBean(
        val gameList: ArrayList<PromoteServiceCategoryBean>? = null,
        val entertainmentList: ArrayList<PromoteServiceCategoryBean>? = null
)
