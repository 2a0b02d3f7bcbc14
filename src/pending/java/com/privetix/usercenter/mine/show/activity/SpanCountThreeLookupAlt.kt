package com.privetix.usercenter.mine.show.activity

import unnamed.ChipsSpanCountProvider

/**
 * Returns the same fixed span count of 3 for every position.
 */
class SpanCountThreeLookupAlt : ChipsSpanCountProvider {
    override fun getSpanCount(position: Int): Int {
        return 3
    }
}
