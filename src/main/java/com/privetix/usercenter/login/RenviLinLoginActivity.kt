/*
 * Runs a phone-number-plus-verification-code sign-in screen. Views are read on demand through
 * findViewById-backed properties. Text listeners on both inputs call updateCommitState, while the
 * login button and the code label hand work to a lazily built presenter, which reports back
 * through the View2 callbacks. On login success the screen opens either the main page or a
 * hobby-selection step. The showInput flag, taken from the launching intent, controls keyboard
 * forcing, its reset on pause, and what Back does. EventBus registration spans onCreate to
 * onDestroy so that LoginEvent arrives on the main thread.
 */
package com.privetix.usercenter.login

import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.Editable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import com.privetix.tools.view.SpannableStringUtils
import com.privetix.ui.statusview.AllStatusLayout
import com.privetix.usercenter.R
import com.privetix.usercenter.login.view.InputView
import com.privetix.usercenter.mine.show.activity.ZoneBaseActivity
import com.privetix.usercenter.widget.CountDownTimeTextView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AccountSwitchContract
import unnamed.AgreementLinks
import unnamed.ResultCallback7
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.CommonDialogManager
import unnamed.EventBusHelper
import unnamed.SelectHobbyCache
import unnamed.FocusRepository
import unnamed.SelectHobbyFragment
import unnamed.LoginEvent
import unnamed.RenviLinLoginPresenter
import unnamed.DensityUtils
import unnamed.SkeletonDI

class RenviLinLoginActivity : ZoneBaseActivity(), AccountSwitchContract.View2 {

    /**
     * Read from the checkbox on every access rather than cached, so login always sees the current
     * tick state.
     */
    private val isAgreementChecked: Boolean
        get() {
            val box = findViewById<View>(R.id.cb_login_agreement) as CheckBox
            return box.isChecked
        }

    /**
     * Read fresh on each access; both sending a code and logging in use this value.
     */
    private val phoneText: String
        get() {
            val view = findViewById<View>(R.id.et_login_phone) as InputView
            return view.text.toString()
        }

    private val codeText: String
        get() {
            val view = findViewById<View>(R.id.et_login_code) as InputView
            return view.text.toString()
        }

    /**
     * True when the launching intent carries a nonzero SHOW_INPUT_EXTRA. It is set false once
     * hobby selection starts, so Back then shows the exit confirmation.
     */
    private var showInput = false
    private val linkColor = Color.parseColor("#4a90e2")
    /**
     * Lazy, so the presenter is built on first use, which the attach call in onCreate forces.
     */
    private val presenterLazy = lazy { RenviLinLoginPresenter() }
    private val commonDialogManagerLazy = lazy { CommonDialogManager() }

    override fun isShowActionBar(): Boolean = false

    private val presenter: RenviLinLoginPresenter
        get() = presenterLazy.value

    private val commonDialogManager: CommonDialogManager
        get() = commonDialogManagerLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_renvilin_login)
        presenter.attach(getPresenterManager(), this)

        // A missing extra defaults to 0, leaving showInput false.
        showInput = intent.getIntExtra(SHOW_INPUT_EXTRA, 0)!= 0

        initViews()
        // Guarded so the same subscriber is not registered twice.
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this)
        }
    }

    private fun initViews() {
        (findViewById<View>(R.id.et_login_phone) as InputView).setMaxLenth(11)
        (findViewById<View>(R.id.et_login_code) as InputView).setMaxLenth(4)

        val statusLayout = findViewById<View>(R.id.asl_view) as AllStatusLayout
        val params = statusLayout.layoutParams as ConstraintLayout.LayoutParams
        // Pushes the status layout below the status bar; the params are assigned back so the
        // layout picks up the new margin.
        params.topMargin = DensityUtils.getStatusBarHeight(this)
        (findViewById<View>(R.id.asl_view) as AllStatusLayout).layoutParams = params

        setupAgreementText()

        val button = findViewById<View>(R.id.btn_login) as Button
        // Starts disabled; only updateCommitState enables it, once both fields hold text.
        button.isEnabled = false
        button.setOnClickListener { login() }

        val codeView = findViewById<View>(R.id.tv_login_code) as CountDownTimeTextView
        codeView.setOnClickListener { sendVerificationCode() }

        (findViewById<View>(R.id.et_login_phone) as InputView).setOnTextChangedListener(object : InputView.OnTextChangedListener {
            override fun onTextChanged(s: Editable) {
                // Pairs the new phone text with the code field's current text. For example, phone
                // "138" with an empty code keeps the button disabled.
                updateCommitState(s, codeText)
            }
        })

        val codeInput = findViewById<View>(R.id.et_login_code) as InputView
        // Colours a separate line view while the code field has focus, since the field's own line
        // is hidden just below.
        codeInput.setOnFocusChangeListener { v, hasFocus -> (findViewById<View>(R.id.v_line) as View).setBackgroundResource(if (hasFocus) R.color.line_selected_color else R.color.d8d8d8) }

        (findViewById<View>(R.id.et_login_code) as InputView).setLineVisibility(false)
        (findViewById<View>(R.id.et_login_code) as InputView).setOnTextChangedListener(object : InputView.OnTextChangedListener {
            override fun onTextChanged(s: Editable) {
                updateCommitState(phoneText, s)
            }
        })

        focusPhoneInput()
    }

    private fun focusPhoneInput() {
        // Only when launched with the show-input extra is the phone field focused and the keyboard
        // forced visible.
        if (showInput) {
            (findViewById<View>(R.id.et_login_phone) as InputView).focus()
            val window = getWindow()
            if (window != null) {
                window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
        }
    }

    private fun restoreWindowInputMode() {
        // Mirrors focusPhoneInput by requesting the keyboard hidden, but only while showInput is
        // still true.
        if (showInput) {
            val window = getWindow()
            if (window != null) {
                window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            }
        }
    }

    private fun sendVerificationCode() {
        presenter.sendVerifyCode(4, phoneText)
    }

    private fun login() {
        // Without the checkbox ticked, a toast is shown and nothing reaches the presenter.
        if (!isAgreementChecked) {
            SkeletonDI.appCmp().toaster.show("请阅读并同意【用户协议】和【隐私条款】")
            return
        }

        // The "login" tag here matches the event type that onMessageEvent handles.
        presenter.login(this, "login", phoneText, codeText)
    }

    override fun updateCommitState(phone: CharSequence, code: CharSequence) {
        val button = findViewById<View>(R.id.btn_login) as Button
        // Checks length only, not format: phone "1" with code "2" already enables the button.
        button.isEnabled = phone.isNotEmpty() && code.isNotEmpty()
    }

    override fun onLoginStart() {
        (findViewById<View>(R.id.asl_view) as AllStatusLayout).showLoading()
    }

    override fun hideErrorHint() {

    }

    override fun onSendCodeSuccess() {
        (findViewById<View>(R.id.tv_login_code) as CountDownTimeTextView).startCountDown()
    }

    override fun showErrorHint(errorHint: String) {
        (findViewById<View>(R.id.asl_view) as AllStatusLayout).setWarningTitle(errorHint)
    }

    override fun onLoginSuccess() {
        // Sets the flag once; later logins leave it true.
        if (!SkeletonDI.appCmp().preferences().getBoolean("bind_phone_after_login", false)) {
            SkeletonDI.appCmp().preferences().putBoolean("bind_phone_after_login", true)
        }
        val user = SkeletonDI.appCmp().accountManager.currentUser
        // A null user skips hobby selection and goes straight to the main page.
        if (user != null && user!!.isChooseLike == 0) {
            showHobbySelection()
        } else {
            navigateToMain()
        }
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            commonDialogManager.showLoading(this)
        } else {
            commonDialogManager.dismissDialog()
        }
    }

    /**
     * The success and failure branches differ only in the code passed to showLoadingDialog.
     */
    override fun showStatusHint(success: Boolean, strHint: String) {
        if (success) {
            showLoadingDialog(true, 0xa1, strHint)
        } else {
            showLoadingDialog(false, 0xa2, strHint)
        }
    }

    /**
     * Shows the message both as the status layout title and as a status hint, then cancels the
     * countdown so the code label can be tapped again.
     */
    override fun onSendCodeFailed(msg: String) {
        (findViewById<View>(R.id.asl_view) as AllStatusLayout).setWarningTitle(msg)
        showStatusHint(false, msg)
        (findViewById<View>(R.id.tv_login_code) as CountDownTimeTextView).onCancel()

    }

    override fun showToast(content: String) {
        SkeletonDI.appCmp().toaster.show(content)
    }

    private fun navigateToMain() {
        SkeletonDI.appCmp().appDelegate.openMainPageDefault(this)
        // Finishing removes this screen, so Back from the main page does not return here.
        finish()
    }

    private fun showHobbySelection() {
        // Must run before showInput is cleared, because restoreWindowInputMode does nothing once
        // the flag is false.
        restoreWindowInputMode()
        showInput = false
        // With no cached choice, the fragment replaces the whole content view and moves on to the
        // main page through its jump listener. commitAllowingStateLoss lets the commit proceed
        // even after state has been saved.
        if (SelectHobbyCache.load() == null) {
            val fragment = SelectHobbyFragment()
            fragment.setJumpListener { navigateToMain() }
            val tran = supportFragmentManager.beginTransaction()
            tran.replace(android.R.id.content, fragment)
            tran.commitAllowingStateLoss()
        } else {
            // A cached choice is sent to FocusRepository. Either outcome opens the main page, but
            // the cache is cleared only on success.
            val selectHobbyCacheBean = SelectHobbyCache.load()
            val hobbyId = selectHobbyCacheBean.sex
            val hobbyName = selectHobbyCacheBean.categoryId
            FocusRepository.getInstance().saveUserLike(hobbyId, hobbyName, object : ResultCallback7<Any>() {
                override fun onSuccess(entity: Any) {
                    SelectHobbyCache.clear()
                    navigateToMain()
                }

                override fun onFailure(code: Int, message: String) {
                    navigateToMain()
                }
            })
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With showInput true, Back falls through to default handling. Otherwise the key is
            // consumed and the exit dialog is shown.
            if (!showInput) {
                showExitConfirm()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun showExitConfirm() {
        // The negative-button listener exits the whole app through the activity stack.
        SkeletonDI.appCmp().getDialogManager().showDialog(this, ConfirmDialogBuilder().setContent("确定要退出吗？").setDoubleButton(true).setLeftText("取消").setRightText("退出"))
                .setNegativeListener(View.OnClickListener { SkeletonDI.appCmp().getActivityStack().exitApp() })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // Only "login" events are handled. The loading dialog is dismissed and the message is
        // shown in a single-button dialog that neither Back nor an outside touch can cancel.
        if (event.type == "login") {
            showLoading(false)
            val dialogBuilder = ConfirmDialogBuilder()
                    .setContent(event.message)
                    .setConfirmText("我知道了")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setSingleButton(true)
            SkeletonDI.appCmp().dialogManager.show(this@RenviLinLoginActivity, dialogBuilder)
        }
    }

    private fun setupAgreementText() {
        // The four segments are joined in order. The second and fourth get linkColor and a click
        // span: AgreementSpan() for type 0 and AgreementSpan(1).
        val spannableArray = arrayOf("已阅读并同意", "《用户协议》", "与", "《隐私条款》")
        val commonColor = Color.parseColor("#666666")
        val agreementView = findViewById<View>(R.id.tv_login_agreement) as TextView
        agreementView.text = SpannableStringUtils.Builder()
                .append(spannableArray[0])
                .setForegroundColor(commonColor)
                .append(spannableArray[1])
                .setForegroundColor(linkColor)
                .setClickSpan(AgreementSpan())
                .append(spannableArray[2])
                .setForegroundColor(commonColor)
                .append(spannableArray[3])
                .setForegroundColor(linkColor)
                .setClickSpan(AgreementSpan(1))
                .create()
        // Without LinkMovementMethod, taps would not reach the ClickableSpans.
        agreementView.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onPause() {
        super.onPause()
        // When leaving the screen, requests the keyboard hidden if it had been forced open.
        restoreWindowInputMode()
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate.
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this)
        }
        super.onDestroy()
    }

    // type 0 opens the user agreement, any other value the privacy terms
    private inner class AgreementSpan(val type: Int = 0) : ClickableSpan() {

        /**
         * Making the highlight transparent removes the tint the TextView draws behind a tapped
         * span.
         */
        override fun onClick(widget: View) {
            if (widget is TextView) {
                widget.highlightColor = Color.TRANSPARENT
            }
            val url = if (type == 0) AgreementLinks.USER_AGREEMENT_URL else AgreementLinks.PRIVACY_URL
            SkeletonDI.appCmp().webNavigator
                    .openH5Page(this@RenviLinLoginActivity, url)
        }

        /**
         * Keeps the link colour and drops the underline that ClickableSpan draws by default.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = linkColor
            ds.isUnderlineText = false
        }
    }

    companion object {
        /**
         * Launchers pass a nonzero Int under this key to have the phone field focused with the
         * keyboard open.
         */
        const val SHOW_INPUT_EXTRA = "show_input"
    }
}
