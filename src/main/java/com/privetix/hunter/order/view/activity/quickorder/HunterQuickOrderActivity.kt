/*
 * Hosts QuickOrderFragment in the fl_fragment_container of its layout, adding it only on a fresh
 * start.
 */
package com.privetix.hunter.order.view.activity.quickorder

import android.os.Bundle
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.order.R
import unnamed.QuickOrderFragment

class HunterQuickOrderActivity : BaseActivity() {
    override fun isShowActionBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_hunter_quick_order)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would duplicate it.
        if (savedInstanceState != null) return
        val fragment = QuickOrderFragment()
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.fl_fragment_container, fragment)
        // Commits without throwing even if the activity state was already saved.
        fragmentTransaction.commitAllowingStateLoss()
    }
}
