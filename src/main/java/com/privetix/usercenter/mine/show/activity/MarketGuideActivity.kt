/*
 * Shows a full-screen guide with no action bar that offers three choices, and each choice closes
 * the screen. The start and reject buttons each write a different value to the
 * "last_show_markte_guide" preference, while the suggestion link opens a page and records nothing.
 */
package com.privetix.usercenter.mine.show.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.privetix.base.view.BaseActivity
import com.privetix.usercenter.R
import unnamed.IntentBuilder
import unnamed.SkeletonDI
import unnamed.TestActionLauncher

class MarketGuideActivity : BaseActivity() {

    companion object Launcher{
        /**
         * The intent is built with an empty extras array. FLAG_ACTIVITY_NEW_TASK lets any Context
         * start the activity, including one that is not an Activity.
         */
        fun launch(context: Context){
            val intent =IntentBuilder.createIntent(context,MarketGuideActivity::class.java, arrayOf())
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun isShowActionBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_guide)

        findViewById<ImageView>(R.id.btn_five_start).setOnClickListener {
            // The value -1 is stored here instead of a timestamp, so this choice is recorded
            // differently from a rejection.
            SkeletonDI.appCmp().preferences.put("last_show_markte_guide", -1)
            TestActionLauncher.launch(this)
            finish()
        }

        findViewById<ImageView>(R.id.btn_reject).setOnClickListener {
            // A rejection stores the current epoch milliseconds as the value of the same key.
            SkeletonDI.appCmp().preferences.put("last_show_markte_guide", System.currentTimeMillis())
            finish()
        }

        findViewById<TextView>(R.id.tv_suggestion).setOnClickListener {
            // This path opens the feedback page and leaves the preference unchanged.
            SkeletonDI.appCmp().navigator.openUrl(this,"http://m.site.example/about.html#/feedback")
            finish()
        }
    }
}
