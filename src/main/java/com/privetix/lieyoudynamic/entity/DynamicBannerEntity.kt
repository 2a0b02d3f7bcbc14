/*
 * Banner record where only id is required; the nullable text and picture fields default to empty
 * strings, and openValue defaults to null.
 */
package com.privetix.lieyoudynamic.entity

import com.privetix.skeleton.modules.ad.entity.CommonOpenValueEntity

data class DynamicBannerEntity(
    var id: Int,
    var title: String? = "",
    var picUrl: String? = "",
    var picUrlV2: String? = "",
    var positionPage: Int = 0,
    var description: String? = "",
    var openValue: CommonOpenValueEntity? = null,
    var tagUrl: String = ""
)
