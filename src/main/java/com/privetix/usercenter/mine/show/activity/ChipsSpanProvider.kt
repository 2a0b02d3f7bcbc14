package com.privetix.usercenter.mine.show.activity

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver

class ChipsSpanProvider : IChildGravityResolver {
    /**
     * Returns the same gravity, 3 (Gravity.LEFT), for every position regardless of item.
     */
    override fun getItemGravity(position: Int): Int {
        return 3
    }
}
