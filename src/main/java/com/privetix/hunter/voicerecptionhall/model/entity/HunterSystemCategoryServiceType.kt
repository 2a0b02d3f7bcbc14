package com.privetix.hunter.voicerecptionhall.model.entity

/**
 * One service type of a game in the dispatch-order form (get_order_demands_config): its id, the
 * name shown on the option and whether the user picked it.
 */
class HunterSystemCategoryServiceType {
    var id: Int = 0
    var serviceTypeFormat: String = ""
    var selected: Boolean = false
}
