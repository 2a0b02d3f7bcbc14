package com.privetix.hunter.starpresale.view.activity

import android.os.Bundle
import android.view.View
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.starpresale.R
import unnamed.SkeletonDI

/**
 * Test entry to the star presale screens: one button for each screen the navigator opens
 * without further data.
 */
class StarPresaleTestActivity : BaseActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.starpresale_activity_test)
        val navigator = SkeletonDI.getInstance().starPresaleModule
        findViewById<View>(R.id.presale_test_event_list).setOnClickListener { navigator.openEventList(this) }
        findViewById<View>(R.id.presale_test_new_event).setOnClickListener { navigator.openNewEvent(this) }
        findViewById<View>(R.id.presale_test_create).setOnClickListener { navigator.openCreate(this, 0, "") }
        findViewById<View>(R.id.presale_test_user_join).setOnClickListener { navigator.openUserJoin(this) }
        findViewById<View>(R.id.presale_test_pay).setOnClickListener { navigator.openPay(this) }
    }

    override fun getActionBarTitle(): String {
        return "明星预售测试"
    }
}
