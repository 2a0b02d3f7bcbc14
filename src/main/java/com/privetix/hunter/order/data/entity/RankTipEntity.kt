/*
 * Holds a content string, an Int tip type and a list of Guidance entries.
 */
package com.privetix.hunter.order.data.entity

import com.privetix.imlibrary.im.message.entity.Guidance

data class RankTipEntity(var content: String, var tipType: Int, var guidance: List<Guidance>)
