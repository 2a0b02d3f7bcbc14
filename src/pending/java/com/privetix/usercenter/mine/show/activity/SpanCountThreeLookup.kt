package com.privetix.usercenter.mine.show.activity

import unnamed.ChipsSpanCountProvider

/**
 * Every position gets a span count of 3, whatever its index.
 */
class SpanCountThreeLookup : ChipsSpanCountProvider {
    override fun getSpanCount(position: Int): Int {
        return 3
    }
}
