/*
 * Runs SMS-code login on AbsSmsActivity, filling its hooks: layout id, SMS type, code callback and
 * submitCode. A PhoneLoginPresenter is built on first access and attached to presenterManager with
 * this activity as its view. It serves as the SMS code callback through a cast, and it also
 * performs login. showRetry records a cache flag, reloads the session and closes the screen. With
 * the back button hidden and the back key consumed, this screen closes only through finish.
 */
package com.privetix.usercenter.mine.show.activity.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.privetix.usercenter.R
import unnamed.SkeletonDI
import unnamed.SmsCodeCallback
import unnamed.PhoneLoginPresenter
import unnamed.SocialActionExtView

class SmsLoginActivity : AbsSmsActivity(), SocialActionExtView {

    companion object SmsLoginLauncher {
        fun createIntent(context: Context): Intent {
            return Intent(context, SmsLoginActivity::class.java).also { intent ->
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                addNewTaskFlag(context, intent)
            }
        }

        private fun addNewTaskFlag(context: Context, intent: Intent) {
            if (context !is Activity) {
                // Android needs NEW_TASK to start an activity from a non-Activity context such as
                // the application context.
                intent.flags = intent.flags or Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }
    }

    /**
     * attachView runs on first access, not when the activity is constructed.
     */
    private val presenterLazy = lazy { PhoneLoginPresenter().also { it.attachView(this@SmsLoginActivity.presenterManager, this@SmsLoginActivity) } }
    private val mPresenter by presenterLazy

    override fun initActionBarView() {
        super.initActionBarView()
        actionBarView.setBackVisibility(View.GONE)
    }

    override fun getActionBarTitle() = "手机验证码登录"

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tv_phone_not_bind_tip).visibility = View.GONE
    }

    override fun getLayoutId() = R.layout.activity_sms_login

    /**
     * The cast fails with ClassCastException if the presenter does not implement SmsCodeCallback.
     */
    override fun getSmsCodeCallback() = mPresenter as SmsCodeCallback

    override fun getSmsType() = 3

    override fun submitCode(mobile: String, umsCode: String) {
        mPresenter.login(mobile, umsCode)
    }

    override fun showRetry() {
        // The flag is written before the session reload, so the reload can read it.
        SkeletonDI.appCmp().cache().put("USER_iS_PASS_SMS_LOGIN_CHECK", true)
        val userCenterMod = SkeletonDI.appCmp().userCenterMod()
        userCenterMod.appHelper.loadSession(SkeletonDI.appCmp().appContext(), null)
        this.finish()
    }

    // The back key is swallowed on this screen
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
