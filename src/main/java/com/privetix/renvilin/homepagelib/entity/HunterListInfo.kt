package com.privetix.renvilin.homepagelib.entity

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity

/**
 * One hunter of the new high-quality hunter answer's hunterList: the hunter's card (null when
 * the entry has none) and the hot tags shown after it. Both are filled by the JSON parser.
 */
class HunterListInfo {
    val hunterCard: BaseHunterInfoEntity? = null
    val hunterHotTag: ArrayList<HunterHotTag>? = null
}
