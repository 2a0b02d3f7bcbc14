/*
 * Joins one profess record with the sending and accepting users' basic info; all three are
 * required and non-null.
 */
package com.privetix.renvilin.homepagelib.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.homepage.entity.ProfessInfoEntity

data class ProfessInfoDataEntity(
    var professInfo:ProfessInfoEntity,
    var sender:BaseUserInfo,
    var  accepter: BaseUserInfo,
)
