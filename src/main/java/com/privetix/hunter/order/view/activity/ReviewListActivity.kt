package com.privetix.hunter.order.view.activity

import android.os.Bundle

import com.privetix.cococonnect.design.view.IMBaseActivity
import com.privetix.hunter.order.R

class ReviewListActivity : IMBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_activity_review_list)

        initData()
    }

    /**
     * This supplies the action bar title that IMBaseActivity displays for this screen.
     */
    override fun getActionBarTitle(): String {
        return "订单评价"
    }

    private fun initData() {
    }
}
