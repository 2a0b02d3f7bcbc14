/*
 * Hosts a single MinePackageGiftListFragment, created with argument 1, inside fl_container, and
 * gives the screen a custom action bar with a fixed dark-gray title.
 */
package com.privetix.hunter.giftlibrary.gift.view.activity

import android.graphics.Color
import android.os.Bundle
import com.privetix.base.view.BaseActivity
import com.privetix.base.view.widget.ActionBarView
import com.privetix.hunter.giftlibrary.R
import unnamed.MinePackageGiftListFragment

class InvalidateGiftListActivity :BaseActivity(){


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invalidate_gift_list)
        loadFragment()
    }

    private fun loadFragment(){
        val transaction = supportFragmentManager.beginTransaction()
        // replace removes whatever fragment already sits in the container, so a re-run of onCreate
        // does not stack copies.
        transaction.replace(R.id.fl_container ,MinePackageGiftListFragment.Factory.newInstance(1))
        // Unlike commit, this does not throw once state is saved, but the transaction may then be
        // lost.
        transaction.commitAllowingStateLoss()
    }

    override fun initActionBarView() {
        val actionBar = ActionBarView(this@InvalidateGiftListActivity).setTitleText("失效礼物").setTitleColor(Color.parseColor("#333333"))
        setActionBarCustomView(actionBar)
    }
}
