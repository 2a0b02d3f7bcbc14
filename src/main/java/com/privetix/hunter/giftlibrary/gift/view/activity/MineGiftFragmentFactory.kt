/*
 * Builds the three pages of the gift screen in tab order; being a ()->List function object, it can
 * be passed straight to lazy.
 */
package com.privetix.hunter.giftlibrary.gift.view.activity

import unnamed.BaseFragment
import unnamed.ListUtils
import unnamed.MineGiftListFragment
import unnamed.MinePackageGiftListFragment

internal object MineGiftFragmentFactory : ()->List<BaseFragment>{

    override fun invoke(): List<BaseFragment> {
        return ListUtils.mutableListOf(arrayOf(MineGiftListFragment.Factory.newInstance(0),MineGiftListFragment.Factory.newInstance(1),MinePackageGiftListFragment.Factory.newInstance(0)))
    }

}
