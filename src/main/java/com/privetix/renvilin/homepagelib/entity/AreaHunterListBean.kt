/*
 * Bundles an optional AreaSetting with an optional mutable list of AreaHunterInfo entries.
 */
package com.privetix.renvilin.homepagelib.entity

import java.util.ArrayList

data class AreaHunterListBean(
        var areaSetting: AreaSetting?,
        var hunterList: ArrayList<AreaHunterInfo>?
)
