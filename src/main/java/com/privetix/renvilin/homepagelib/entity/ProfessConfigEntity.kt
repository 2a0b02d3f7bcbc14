/*
 * Bundles a mutable price-configuration list with a balance held as text.
 */
package com.privetix.renvilin.homepagelib.entity

import com.privetix.skeleton.modules.usercenter.mine.entity.NobilityCoinInfo

/**
 * Only nobilityCoinInfo is read-only and may be null.
 */
data class ProfessConfigEntity (
    var professPriceConfig:MutableList<ProfessPriceConfigEntity>,
    var balance:String,
    val nobilityCoinInfo: NobilityCoinInfo?,
)
