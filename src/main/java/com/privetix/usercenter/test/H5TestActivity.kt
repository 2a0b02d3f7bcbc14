/*
 * A test screen with five buttons, each opening a web page through the app router. Three of the
 * buttons share one base address and differ only in the digit appended to it.
 */
package com.privetix.usercenter.test

import android.os.Bundle
import com.privetix.base.view.BaseActivity
import com.privetix.usercenter.R
import kotlinx.android.synthetic.main.activity_h5_test.*
import unnamed.SkeletonDI
import unnamed.applick
import unnamed.click

class H5TestActivity : BaseActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_h5_test)

        initButtons()
    }

    private fun initButtons() {
        val promotionServiceUrl = "http://m.h5site.example/mobile/zt2018/promotionService/dist/promotionService.html"
        // Ends with "?", so appending "3", "4" or "5" gives a query string made of that one digit.
        val takeCashUrl = "http://m.h5site.example/mobile/zt2018/takeCash/dist/index.html?"
        val voiceEditUrl = "http://m.h5site.example/front/apply_hunter/mobile/voiceedit.html"

        btn_renvilin_test.click(handler = applick {
            SkeletonDI.appCmp().router().openUrl(this@H5TestActivity, promotionServiceUrl)
        })
        btn_leave.click(handler = applick {
            SkeletonDI.appCmp().router().openUrl(this@H5TestActivity, takeCashUrl + "3")
        })
        btn_promotion.click(handler = applick {
            SkeletonDI.appCmp().router().openUrl(this@H5TestActivity, takeCashUrl + "4")
        })
        btn_renvilin_coin.click(handler = applick {
            SkeletonDI.appCmp().router().openUrl(this@H5TestActivity, takeCashUrl + "5")
        })
        // Uses a plain click listener instead of the click/applick wrapper used by the other four
        // buttons.
        btn_renvilin_voice_upload.setOnClickListener {
            SkeletonDI.appCmp().router().openUrl(this@H5TestActivity, voiceEditUrl)
        }
    }
}
