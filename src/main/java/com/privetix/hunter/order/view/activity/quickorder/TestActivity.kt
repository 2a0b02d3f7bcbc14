/*
 * Shows a screen of buttons that each open, close or configure a loading or confirm dialog through
 * the dialogManager taken from SkeletonDI's app component.
 */
package com.privetix.hunter.order.view.activity.quickorder

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import com.privetix.hunter.order.R
import unnamed.CommonDialogBuilder
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.DialogWrapper
import unnamed.SkeletonDI

class TestActivity : AppCompatActivity() {
    var dialog: DialogWrapper? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)

        setupButtons()
    }

    private fun setupButtons() {
        // Each button fires one dialogManager call so its dialogs can be tried by hand.
        findViewById<Button>(R.id.button2).run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Opens a loading dialog with no message; button3 calls the matching
                    // dismissLoading.
                    SkeletonDI.appCmp().dialogManager().showLoading(this@TestActivity)
                }
            })
        }

        findViewById<Button>(R.id.button3).run {
            // ActionClickListener holds no reference to the activity, so a single shared object
            // can serve as this listener.
            setOnClickListener(ActionClickListener)
        }

        findViewById<Button>(R.id.button4).run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    SkeletonDI.appCmp().dialogManager().showLoading(this@TestActivity, "正在保存进手机...")
                }
            })
        }

        findViewById<Button>(R.id.button5).run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Shows a common dialog through the support fragment manager, with loading
                    // supported and taps outside cancelling it.
                    SkeletonDI.appCmp().dialogManager().showDialog(supportFragmentManager, CommonDialogBuilder().setSupportLoading(true).setClickOutsideCancel(true))
                }
            })
        }

        findViewById<Button>(R.id.button6).run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The negative listener captures this returned dialog, so the negative button
                    // closes this instance with dismiss2.
                    val dialog = SkeletonDI.appCmp().dialogManager().showConfirmDialog(this@TestActivity, ConfirmDialogBuilder().setContent("哈哈").setIsSupportLoading(true))

                    dialog.setNegativeListener(View.OnClickListener { dialog.dismiss2() })
                }
            })
        }
    }

    /**
     * dismissLoading takes no context here, so the listener needs no state and can be a singleton
     * object.
     */
    object ActionClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            SkeletonDI.appCmp().dialogManager().dismissLoading()
        }

    }
}
