package com.privetix.usercenter.mine.show.activity

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver

/**
 * Every position gets gravity 3 (Gravity.LEFT), whatever its index.
 */
class SpanCountThreeLookup : IChildGravityResolver {
    override fun getItemGravity(position: Int): Int {
        return 3
    }
}
