/*
 * Adds a nullable AreaInfo and an isDesAllShow flag to BaseHunterInfoEntity; the generated equals
 * and hashCode use only these two fields, not inherited ones.
 */
package com.privetix.renvilin.homepagelib.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity

data class AreaHunterInfo(var areaInfo: AreaInfo?, var isDesAllShow: Boolean) : BaseHunterInfoEntity() {

}
