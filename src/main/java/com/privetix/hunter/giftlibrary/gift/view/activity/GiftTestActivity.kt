/*
 * Only inflates the activity_test layout; it reads no extras, keeps no state and adds no behavior
 * of its own.
 */
package com.privetix.hunter.giftlibrary.gift.view.activity

import android.os.Bundle
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.giftlibrary.R

class GiftTestActivity :BaseActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
    }
}
