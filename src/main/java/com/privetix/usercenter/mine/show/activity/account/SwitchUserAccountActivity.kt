/*
 * Lets the user sign in as a different account by entering a phone number and an SMS verification
 * code, acting as the view for a login presenter. onCreate builds the screen, focuses the phone
 * field with the keyboard shown, and registers with the event bus; onDestroy unregisters. The
 * commit button checks the input and calls the presenter's login with the "switch" tag, and the
 * presenter reports back through the View2 callbacks. A successful login either posts
 * LoginSuccessEvent and closes, or first goes through hobby selection. Incoming LoginEvent
 * messages tagged "switch" end the loading state and show a confirm dialog.
 */
package com.privetix.usercenter.mine.show.activity.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.support.v4.content.ContextCompat
import com.privetix.usercenter.R
import com.privetix.usercenter.login.view.InputView
import com.privetix.usercenter.mine.show.activity.ZoneBaseActivity
import kotlinx.android.synthetic.main.activity_switch_user_account.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AccountSwitchContract
import unnamed.ResultCallback7
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.EventBusHelper
import unnamed.SelectHobbyCache
import unnamed.FocusRepository
import unnamed.SelectHobbyFragment
import unnamed.RenviLinLoginPresenter
import unnamed.Logger2
import unnamed.LoginEvent
import unnamed.LoginSuccessEvent
import unnamed.DensityUtils
import unnamed.SkeletonDI

class SwitchUserAccountActivity : ZoneBaseActivity(), AccountSwitchContract.View2 {

    /**
     * Built lazily, so the first click or code request creates the presenter and attaches this
     * activity to it as its view.
     */
    private val mPresenter by lazy { RenviLinLoginPresenter().apply { attachView(getPresenterManager(), this@SwitchUserAccountActivity) } }

    /**
     * Reads the field on every access, so a text-change callback can pair the field just edited
     * with the current text of the other one.
     */
    private val phoneText: String
        get() = input_vw_phone.text.toString()

    private val codeText: String
        get() = input_vw_code.text.toString()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_switch_user_account)
        initViews()
        initInputWindow()
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this)
        }
    }

    private fun initViews() {
        // The phone cap matches the exact length of 11 that the commit handler requires.
        input_vw_phone.maxLenth = 11
        input_vw_code.maxLenth = 4

        // keep the status layout below the status bar
        val params = asl_view.layoutParams as FrameLayout.LayoutParams
        params.topMargin = DensityUtils.getStatusBarHeight(this)

        // The margin was changed on the existing params object, and assigning it back is what
        // makes the view apply it.
        asl_view.layoutParams = params
        input_vw_phone.setLineVisibility(false)
        input_vw_code.setLineVisibility(false)
        // The button starts disabled and grey until updateCommitState finds both fields non-empty.
        btn_accout_commit.isEnabled = false
        btn_accout_commit.setTextColor(ContextCompat.getColor(this, R.color.c_aaaaaa))
        btn_accout_commit.setOnClickListener {
            // Checks run in this order: phone empty, trimmed phone length, code empty. The length
            // test uses trimmed text, so " 1380013800 " trims to 10 characters and gets the format
            // hint, and a phone of only spaces passes the empty check but fails here with length
            // 0.
            if (!TextUtils.isEmpty(input_vw_phone.text)) {
                val phone = input_vw_phone.text.trim()

                if (phone.length != 11) {
                    showErrorHint("手机号格式不对！")
                    return@setOnClickListener
                }
                if (TextUtils.isEmpty(input_vw_code.text)) {
                    showErrorHint("请填写验证码！")
                    return@setOnClickListener
                }

                // "switch" is the same type string that onMessageEvent filters on, so LoginEvents
                // from this flow are handled on this screen.
                mPresenter.login(this, "switch", phone, input_vw_code.text.trim())
            } else
                showErrorHint("请填写手机号！")
        }

        tv_send_code.setOnClickListener { sendCode() }

        input_vw_phone.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                view_line_phone.setBackgroundResource(R.color.line_selected_color)
            } else {
                view_line_phone.setBackgroundResource(R.color.d8d8d8)
            }
        }

        input_vw_code.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                view_line_code.setBackgroundResource(R.color.line_selected_color)
            } else {
                view_line_code.setBackgroundResource(R.color.d8d8d8)
            }
        }
        // Each listener passes the newly edited text and the other field's current text.
        input_vw_phone.setOnTextChangedListener(InputView.OnTextChangedListener { editable -> updateCommitState(editable, codeText) })
        input_vw_code.setOnTextChangedListener(InputView.OnTextChangedListener { editable -> updateCommitState(phoneText, editable) })
    }

    override fun showErrorHint(errorHint: String) {
        asl_view.setWarningTitle(errorHint)
    }

    private fun sendCode() {
        // The phone is sent as typed, without the 11-character check the commit button applies.
        requestVerifyCode(phoneText)
    }

    /**
     * 请求验证码
     */
    private fun requestVerifyCode(phone: String) {
        mPresenter.sendVerifyCode(4, phone)
    }

    private fun initInputWindow() {

        input_vw_phone.focus()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    override fun isShowActionBar(): Boolean {
        return false
    }

    override fun updateCommitState(phone: CharSequence, code: CharSequence) {
        // Only emptiness decides whether the button is enabled. The format is checked later, on
        // click.
        btn_accout_commit.isEnabled = phone.length > 0 && code.length > 0
        if (btn_accout_commit.isEnabled) {
            btn_accout_commit.setTextColor(ContextCompat.getColor(this, R.color.white))
        } else {
            btn_accout_commit.setTextColor(ContextCompat.getColor(this, R.color.c_aaaaaa))
        }
    }

    override fun onSendCodeSuccess() {
        tv_send_code.startCountDown()
    }

    override fun hideErrorHint() {
        asl_view.hideWarning()
    }

    /**
     * While loading, the label is cleared so the progress view shows in its place. Hiding the
     * progress restores the label and enables the button without checking the fields again.
     */
    override fun showLoading(show: Boolean) {
        if (show) {
            btn_accout_commit.isEnabled = false
            btn_accout_commit.text = ""
            pull_to_refresh_progress.visibility = View.VISIBLE
        } else {
            btn_accout_commit.isEnabled = true
            btn_accout_commit.text = "确定"
            pull_to_refresh_progress.visibility = View.GONE
        }
    }

    override fun showStatusHint(success: Boolean, strHint: String) {
        if (success) {
            // Passes a success flag, a fixed number for each branch and the hint text on to
            // showLoadingDialog.
            showLoadingDialog(true, 161, strHint)
        } else {
            showLoadingDialog(false, 162, strHint)
        }
    }

    /**
     * The message is shown both inline and through the status hint. onCancel is the counterpart of
     * the startCountDown call in onSendCodeSuccess.
     */
    override fun onSendCodeFailed(msg: String) {
        asl_view.setWarningTitle(msg)
        showStatusHint(false, msg)
        tv_send_code.onCancel()
    }

    override fun showToast(content: String) {
        SkeletonDI.appCmp().toastManager.show(content)
    }


    override fun onLoginStart() {

    }


    override fun onLoginSuccess() {
        val appComponent = SkeletonDI.appCmp()
        val accountManager = appComponent.accountManager
        val info = accountManager.userInfo
        // Hobby selection runs only when user info exists and isChooseLike is 0. A missing user
        // counts as done and takes the finish path.
        if (info == null || info.isChooseLike != 0) {
            SkeletonDI.appCmp().cacheManager.put("USER_iS_PASS_SMS_LOGIN_CHECK", true)
            EventBusHelper.post(LoginSuccessEvent(true))
            finish()
        } else {
            //标签选择
            handleHobbySelection()
        }
    }

    /**
     * reupload hobby if need
     * show hobby select fragment
     */
    private fun handleHobbySelection() {
        // With no cached hobby, the selection fragment replaces the whole content area and
        // finishes the activity when its jump listener fires. commitAllowingStateLoss lets the
        // commit go through even if state has already been saved.
        if (SelectHobbyCache.load() == null) {
            val fragment = SelectHobbyFragment()
            fragment.setJumpListener(View.OnClickListener { finish() })
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(android.R.id.content, fragment)
            fragmentTransaction.commitAllowingStateLoss()
        } else {
            val hobby = SelectHobbyCache.load()
            // A cached hobby is uploaded again. The cache is cleared only on success, and the
            // activity finishes on both outcomes.
            FocusRepository.getInstance()
                .saveUserLike(hobby.sex, hobby.categoryId, object : ResultCallback7<Any>() {
                    override fun onSuccess(entity: Any) {
                        SelectHobbyCache.clear()
                        finish()
                    }

                    override fun onFailure(code: Int, message: String) {
                        Logger2.log("lihua", "RenvilinSplashActivity.onFailure reupload hobby error " + code + " " + message)
                        finish()
                    }

                })
        }
    }

    override fun onDestroy() {
        // Guarded just like the registration in onCreate, and done before super.onDestroy.
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Runs on the main thread because it changes views and shows a dialog. Events of any other
     * type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        val type = event.type
        if (type == "switch") {
            showLoading(false)
            val appComponent = SkeletonDI.appCmp()
            // The dialog has a single button and cannot be cancelled or dismissed by an outside
            // touch.
            appComponent.dialogManager.show(this,
                ConfirmDialogBuilder()
                    .setContent(event.message)
                    .setConfirmText("我知道了")
                    .setCancelable(false).setCanceledOnTouchOutside(false).setSingleButton(true))
        }
    }

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, SwitchUserAccountActivity::class.java)
        }
    }
}
