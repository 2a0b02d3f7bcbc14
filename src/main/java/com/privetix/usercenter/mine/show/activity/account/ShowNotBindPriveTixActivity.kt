/*
 * Shows the screen for an account with no PriveTix binding, offering a bind button and, for
 * non-VIP accounts only, an apply button. onCreate sets the layout, then setupBindButtons wires
 * the buttons to this activity, and onClick dispatches by view id. Bind opens
 * BindPriveTixActivity. Apply branches on whether the account manager reports the account online:
 * offline shows a confirm dialog, online opens an H5 page. Each navigation away also finishes this
 * screen.
 */
package com.privetix.usercenter.mine.show.activity.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.privetix.base.view.BaseActivity
import com.privetix.usercenter.R
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.SkeletonDI
import unnamed.WebUrls

class ShowNotBindPriveTixActivity : BaseActivity(), View.OnClickListener {
    /**
     * The lazy just returns this, so activity names the outer screen inside anonymous listeners,
     * where this would mean the listener.
     */
    private val activityLazy = lazy { this }

    private val activity: ShowNotBindPriveTixActivity by activityLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zone_show_not_bind_privetix)
        setupBindButtons()
    }

    override fun getActionBarTitle(): String {
        return "绑定悦享"
    }

    private fun setupBindButtons() {
        findViewById<Button>(R.id.btn_bind_privetix).setOnClickListener(this)
        // Only non-VIP accounts get the apply listener, so the apply branch in onClick can run
        // only for them; VIP accounts also lose the spacer view.
        if (SkeletonDI.appCmp().accountManager.isVip) {
            findViewById<Button>(R.id.btn_apply_hunter).visibility = View.GONE
            findViewById<View>(R.id.v_space).visibility = View.GONE
        } else {
            findViewById<Button>(R.id.btn_apply_hunter).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_apply_hunter).setOnClickListener(this)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_bind_privetix -> {
                startActivity(Intent(this, BindPriveTixActivity::class.java))
                // Finishing after starting the bind screen keeps this screen out of the back
                // stack.
                finish()
            }
            R.id.btn_apply_hunter -> applyHunter()
        }
    }

    private fun applyHunter() {
        val accountManager = SkeletonDI.appCmp().accountManager
        if (!accountManager.isOnline) {
            // A phone number has to be bound first; the confirm button leads to the bind-phone screen
            SkeletonDI.appCmp().dialogManager().showConfirmDialog(
                activity,
                ConfirmDialogBuilder().setContent("开通猎人服务需要绑定手机哦").setLeftText("我再想想").setRightText("马上绑定手机")
            ).setNegativeListener(object : View.OnClickListener {
                // The navigation is attached to the dialog's negative listener and goes to the
                // intent built by buildSettingsIntent.
                override fun onClick(v: View) {
                    startActivity(
                        SkeletonDI.appCmp().userCenterMod().buildSettingsIntent(activity)
                    )
                    finish()
                }
            })
        } else {
            // Opens WebUrls.basicInfoAltUrl with both flags false, then closes this screen.
            SkeletonDI.appCmp().webRouter().openH5Page(activity, WebUrls.basicInfoAltUrl, false, false)
            finish()
        }
    }
}
