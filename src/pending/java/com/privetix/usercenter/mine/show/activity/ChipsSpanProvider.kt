package com.privetix.usercenter.mine.show.activity

import unnamed.ChipsSpanCountProvider

class ChipsSpanProvider : ChipsSpanCountProvider {
    /**
     * Returns the same span count, 3, for every position regardless of item.
     */
    override fun getSpanCount(position: Int): Int {
        return 3
    }
}
