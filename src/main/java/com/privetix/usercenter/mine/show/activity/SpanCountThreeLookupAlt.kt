package com.privetix.usercenter.mine.show.activity

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver

/**
 * Returns the same fixed gravity, 3 (Gravity.LEFT), for every position.
 */
class SpanCountThreeLookupAlt : IChildGravityResolver {
    override fun getItemGravity(position: Int): Int {
        return 3
    }
}
