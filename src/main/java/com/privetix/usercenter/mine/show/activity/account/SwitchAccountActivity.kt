/*
 * Shows a form for switching to another account by account name and password. setupViews wires the
 * commit button and both input fields. Commit checks the account field, then the password field,
 * and toasts for the first empty one. When both are filled, it passes the two texts to
 * FindBackAccountPresenter. The presenter answers through PromptView: showMessage toasts its text,
 * and clear returns RESULT_OK and finishes.
 */
package com.privetix.usercenter.mine.show.activity.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import com.privetix.base.view.BaseActivity
import com.privetix.ui.button.CustomButton
import com.privetix.usercenter.R
import com.privetix.usercenter.login.view.InputView
import unnamed.PromptView
import unnamed.SkeletonDI
import unnamed.FindBackAccountPresenter

class SwitchAccountActivity : BaseActivity(), PromptView {
    /**
     * The presenter is built and attached to presenterManager on the first valid commit, not at
     * construction.
     */
    private val presenterLazy = lazy {
        FindBackAccountPresenter().also {
            it.attachView(presenterManager, this)
        }
    }

    private val mPresenter by presenterLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_switch_account)
        setupViews()
    }

    override fun initActionBarView() {
        super.initActionBarView()
        actionBarView.setTitle(getString(R.string.uc_account_switch)).setTitleBold(true).setTitleColor(Color.parseColor("#333333"))
    }

    private fun setupViews() {
        // Selected starts true, matching the state where both fields are empty.
        findViewById<CustomButton>(R.id.btn_accout_commit).isSelected = true
        findViewById<CustomButton>(R.id.btn_accout_commit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Because the account is checked first, only one toast shows even when both fields
                // are empty.
                if (TextUtils.isEmpty(findViewById<InputView>(R.id.input_vw_account).text)) {
                    SkeletonDI.appCmp().toastManager().show(getString(R.string.uc_input_account_tip))
                } else if (TextUtils.isEmpty(findViewById<InputView>(R.id.input_vw_password).text)) {
                    SkeletonDI.appCmp().toastManager().show(getString(R.string.uc_input_account_pwd))
                } else {
                    mPresenter.findBackAccount(findViewById<InputView>(R.id.input_vw_account).text, findViewById<InputView>(R.id.input_vw_password).text)
                }
            }
        })

        findViewById<InputView>(R.id.input_vw_account).setOnTextChangedListener(object : InputView.OnTextChangedListener {
            override fun onTextChanged(editable: Editable) {
                // Selected is true while either field is empty, so it marks the incomplete form.
                // For example, account "a" with an empty password gives true, and both filled
                // gives false.
                findViewById<CustomButton>(R.id.btn_accout_commit).isSelected = findViewById<InputView>(R.id.input_vw_account).text.isEmpty() || findViewById<InputView>(R.id.input_vw_password).text.isEmpty()
            }
        })

        findViewById<InputView>(R.id.input_vw_password).setOnTextChangedListener(object : InputView.OnTextChangedListener {
            override fun onTextChanged(editable: Editable) {
                // Both listeners compute the same expression, so editing either field updates the
                // button.
                findViewById<CustomButton>(R.id.btn_accout_commit).isSelected = findViewById<InputView>(R.id.input_vw_account).text.isEmpty() || findViewById<InputView>(R.id.input_vw_password).text.isEmpty()
            }
        })
    }

    override fun clear() {
        // The RESULT_OK lets a caller that started this screen for a result detect the switch.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showMessage(msg: String) {
        SkeletonDI.appCmp().toastManager().show(msg)
    }

    companion object SwitchAccountLauncher {
        fun createIntent(context: Context): Intent {
            // Unlike SmsLoginActivity's launcher, this one sets no flags, so it relies on an
            // Activity context.
            return Intent(context, SwitchAccountActivity::class.java)
        }

    }
}
