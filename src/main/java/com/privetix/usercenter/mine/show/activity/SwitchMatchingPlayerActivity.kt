/*
 * Screen with one switch that turns the user's matching visibility on or off. The switch starts
 * from the account info held by the account manager. Turning it on calls the presenter at once.
 * Turning it off first snaps the switch back on and asks for confirmation, and only the dialog's
 * positive listener turns it off and calls the presenter. Messages from the presenter come back
 * through showToast.
 */
package com.privetix.usercenter.mine.show.activity

import android.os.Bundle
import android.view.View
import com.privetix.base.view.BaseActivity
import com.privetix.usercenter.R
import kotlinx.android.synthetic.main.activity_switch_matching_player.*
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.HintView
import unnamed.MatchingSwitchPresenter
import unnamed.SkeletonDI
import unnamed.ToastUtils3

class SwitchMatchingPlayerActivity : BaseActivity(), HintView {

    /**
     * Built once on first use and reused for every later close attempt.
     */
    private val confirmCloseMatchingDialogBuilder: ConfirmDialogBuilder by lazy {
        ConfirmDialogBuilder()
                .setTitle("\u5173\u95ed\u540e\uff0c\u4f60\u5c06\u65e0\u6cd5\u88ab\u5176\u4ed6\u73a9\u5bb6\u770b\u5230\uff0c\u4e5f\u65e0\u6cd5\u5bf9\u5176\u4ed6\u73a9\u5bb6\u8868\u793a\u559c\u6b22\uff0c\u786e\u8ba4\u5173\u95ed\u5417\uff1f")
                .setLeftText("\u786e\u8ba4")
                .setRightText("\u53d6\u6d88")
    }

    /**
     * Created and attached on the first enable or disable call, with this activity as the view
     * that receives its messages.
     */
    private val presenter: MatchingSwitchPresenter by lazy {
        MatchingSwitchPresenter().also {
            it.attachView(presenterManager, this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_switch_matching_player)
        initMatchingSwitch()
    }

    override fun getActionBarTitle(): String {
        return getString(R.string.matching_player)
    }

    private fun initMatchingSwitch() {
        val userInfo = SkeletonDI.appCmp().accountManager.accountUserInfo
        // Only a stored value of exactly 1 means on, so 0, 2 or any other value starts the switch
        // off.
        val isOpen = userInfo.macthSwitch == 1
        matchingPlayerSwitchButton.updateChecked(isOpen, false)
        matchingPlayerSwitchButton.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                // The switch stays on until the user confirms closing
                matchingPlayerSwitchButton.updateChecked(true, false)
                // The dialog is shown after the switch was reset to on, so dismissing the dialog
                // without the positive action leaves matching on.
                SkeletonDI.appCmp().dialogManager
                        .showConfirmDialog(this, confirmCloseMatchingDialogBuilder)
                        .setPositiveListener(View.OnClickListener {
                            // The switch is turned off and matching disabled only on confirmation,
                            // keeping the visible state and the presenter call in step.
                            matchingPlayerSwitchButton.updateChecked(false, false)
                            presenter.disableMatching()
                        })
            } else {
                // Turning matching on needs no confirmation.
                presenter.enableMatching()
            }
        }
    }

    override fun showToast(msg: String?) {
        // A null message is shown as an empty string.
        ToastUtils3.show(this, msg ?: "")
    }
}
