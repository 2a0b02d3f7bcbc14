/*
 * Shows a screen where the current account enters a phone number and a verification code to bind
 * that phone. onCreate inflates the layout, attaches the presenter, wires the inputs and buttons,
 * shows the user's nickname, ID and avatar, and registers a layout listener. Clicks go to
 * RenviLinLoginPresenter, which reports back through the AccountSwitchContract.View2 overrides
 * such as updateCommitState, onSendCodeSuccess and onLoginSuccess. scrollOffset is shared state
 * for the layout listener only; that listener is added in onCreate and removed in onDestroy.
 */
package com.privetix.usercenter.login

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.Editable
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.tools.view.SpannableStringUtils
import com.privetix.usercenter.R
import com.privetix.usercenter.login.view.InputView
import com.privetix.usercenter.mine.show.activity.ZoneBaseActivity
import kotlinx.android.synthetic.main.activity_renvilin_bind_phone.*
import unnamed.AppAccountManager
import unnamed.EventBusHelper
import unnamed.LoginManager2
import unnamed.LoginSuccessEvent
import unnamed.AccountSwitchContract
import unnamed.CommonDialogManager
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.ImageOptions
import unnamed.RenviLinLoginPresenter
import unnamed.DensityUtils
import unnamed.SkeletonDI

class RenviLinBindPhoneActivity : ZoneBaseActivity(), AccountSwitchContract.View2 {

    companion object {
        /**
         * 昵称显示的最大长度，超出部分以省略号代替
         */
        const val MAX_NICKNAME_LENGTH = 15
    }

    /**
     * 标记键盘弹出时需要往上滚动的偏移量。
     */
    private var scrollOffset: Int = 0

    /**
     * Built lazily on first access, which is the attachView call in onCreate.
     */
    private val presenter: RenviLinLoginPresenter by lazy { RenviLinLoginPresenter() }

    private val commonDialogManager: CommonDialogManager by lazy { CommonDialogManager() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(null)
        setContentView(R.layout.activity_renvilin_bind_phone)
        // Runs after setContentView, so presenter callbacks that touch the synthetic views find
        // them already inflated.
        presenter.attachView(presenterManager, this)

        initViews()
        loadUserInfo()
        registerLayoutListener()
    }

    /**
     * 初始化视图信息
     */
    private fun initViews() {
        // The phone field is capped at 11 characters and the code field at 4; submitBindPhone
        // converts the code text with toInt.
        et_login_phone.setMaxLenth(11)
        et_login_code.setMaxLenth(4)
        // The top margin equals the status bar height, and the params are assigned back so the new
        // margin takes effect.
        asl_view.layoutParams.let {
            (it as ConstraintLayout.LayoutParams).topMargin = DensityUtils.getStatusBarHeight(this)
            asl_view.layoutParams = it
        }

        btn_login.let {
            // The button stays disabled until updateCommitState sees both fields non-empty.
            it.isEnabled = false
            it.setOnClickListener { submitBindPhone() }
        }

        tv_login_code.setOnClickListener { sendVerifyCode() }

        tv_login_other.setOnClickListener {
            showUnbindDialog()
        }

        et_login_phone.setOnTextChangedListener(object : InputView.OnTextChangedListener {
            override fun onTextChanged(editable: Editable) {
                // Each text listener passes its own new text plus the other field's current text,
                // so either edit re-checks both fields.
                updateCommitState(editable, readCodeInput())
            }
        })

        et_login_code.apply {
            // While the code field has focus, the separate v_line underline uses the selected
            // colour; otherwise it uses the grey colour.
            this.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                v_line.setBackgroundResource(if (hasFocus) R.color.line_selected_color else R.color.d8d8d8)
            }
        }

        // The code field's built-in line is hidden because v_line draws its underline instead.
        et_login_code.setLineVisibility(false)

        et_login_code.setOnTextChangedListener(object : InputView.OnTextChangedListener {
            override fun onTextChanged(editable: Editable) {
                updateCommitState(readPhoneInput(), editable)
            }
        })

    }

    private fun loadUserInfo() {
        val account: AppAccountManager = SkeletonDI.appCmp().accountManager
        val baseUserInfo: BaseUserInfo? = account.getUserInfo()
        // With no user info, the name, ID and avatar views keep their layout defaults.
        if (baseUserInfo != null) {
            var userName: String = baseUserInfo.nickname
            // Example: a 20-character nickname keeps its first 15 characters plus "...", giving 18
            // characters; a 15-character nickname stays as it is.
            if (userName.length > MAX_NICKNAME_LENGTH) {
                userName = userName.substring(0, MAX_NICKNAME_LENGTH) + "..."
            }
            tv_login_name.let {
                it.text = SpannableStringUtils.Builder().append(userName).setForegroundColor(this, R.color.c_333333).setFontSize(resources.getDimensionPixelSize(R.dimen.font_16)) // 昵称：深灰色
                        .append("\nID：" + baseUserInfo.bidFormat).setForegroundColor(this, R.color.c_999999).setFontSize(resources.getDimensionPixelSize(R.dimen.font_14)) // ID：灰色
                        .create()
            }
            val imageOptions = ImageOptions.emptyPlaceholderOptions()
            // portraits may be null, so the safe call can pass a null URL to the loader.
            SkeletonDI.appCmp().getImageLoader().load(baseUserInfo.portraits?.normal_140, iv_login_head, imageOptions)
        }
    }

    override fun isShowActionBar(): Boolean {
        return false
    }

    private fun sendVerifyCode() {
        presenter.sendVerifyCode(1, readPhoneInput())
    }

    private fun submitBindPhone() {
        presenter.bindPhone(readPhoneInput(), readCodeInput().toInt())
    }

    private fun showUnbindDialog() {
        val config: ConfirmDialogBuilder = ConfirmDialogBuilder().setContent("该账号未绑定手机，登录其他账号后将会丢失").setDoubleButton(true).setCancelable(false).setLeftText("取消").setRightText("登录其他账号")
        // The negative listener opens RenviLinLoginActivity with show_input set to 1; this
        // activity is not finished here.
        SkeletonDI.appCmp().getDialogManager().showDialog(this, config).setNegativeListener(View.OnClickListener {
            var intent: Intent = Intent(this, RenviLinLoginActivity::class.java)
            intent.putExtra("show_input", 1)
            startActivity(intent)
        })
    }

    /**
     * Called from both text listeners and also by the presenter through the View2 contract.
     */
    override fun updateCommitState(phone: CharSequence, code: CharSequence) {
        btn_login.isEnabled = phone.isNotEmpty() && code.isNotEmpty()
    }

    override fun showRepeatOperationDialog() {
        val config: ConfirmDialogBuilder = ConfirmDialogBuilder().setTitle("ヽ(￣▽￣)ﾉ 请不要频繁操作哦~").setContent("绑定后过72小时，才可以更换绑定手机号。").setSingleButtonText("知道了")
        SkeletonDI.appCmp().getDialogManager().showDialog(this, config)
    }

    override fun hideErrorHint() {
        asl_view.showContentView()
    }

    override fun onSendCodeSuccess() {
        tv_login_code.startCountDown()
    }

    override fun showErrorHint(errorHint: String) {
        asl_view.setWarningTitle(errorHint)
    }

    override fun onLoginSuccess() {
        // The flag is written only while it is still false, so once set it stays true.
        if (!SkeletonDI.appCmp().getPreferenceManager().get("bind_phone_after_login", false)) {
            SkeletonDI.appCmp().getPreferenceManager().put("bind_phone_after_login", true)
        }
        // The event is posted before finish so that subscribers learn of the completed bind.
        EventBusHelper.post(LoginSuccessEvent(true))
        finish()
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            commonDialogManager.showLoading(this)
        } else {
            commonDialogManager.dismissDialog()
        }
    }

    override fun showStatusHint(success: Boolean, strHint: String) {
        if (success) {
            // Success and failure pass different fixed codes, 161 and 162, to showLoadingDialog.
            showLoadingDialog(true, 161, strHint)
        } else {
            showLoadingDialog(false, 162, strHint)
        }
    }

    override fun onSendCodeFailed(msg: String) {
        // A send failure shows the message twice, as the warning title and as a failure status
        // hint. It then calls onCancel on the code button after the countdown that
        // onSendCodeSuccess would have started.
        asl_view.setWarningTitle(msg)
        showStatusHint(false, msg)
        tv_login_code.onCancel()

    }

    override fun showToast(content: String) {
        SkeletonDI.appCmp().getToastManager().show(content)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed here. It calls LoginManager2.exitLogin instead of the default back
        // handling, and super is skipped by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitLogin()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun exitLogin() {
        LoginManager2.exitLogin(this, false)
    }

    private fun readPhoneInput(): String {
        return et_login_phone.text.toString()
    }

    private fun readCodeInput(): String {
        return et_login_code.text.toString()
    }


    /**
     * 键盘弹出时将布局向上滚动，使登录按钮保持可见；键盘收起时恢复原位。
     */
    private val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // 计算出可见区域
        val rect = Rect();
        cl_view.getWindowVisibleDisplayFrame(rect);
        // 根布局高度与可见区域底部之差，即被键盘遮挡的高度
        val rootInvisibleHeight = cl_view.rootView.height - rect.bottom
        // A hidden height of more than 150 pixels counts as the keyboard being shown. A smaller
        // gap is treated as the keyboard being closed.
        if (rootInvisibleHeight > 150) {
            val location = IntArray(2)
            btn_login.getLocationInWindow(location);
            val topFromWindow = location[1]
            // Adds how far the button's bottom edge sits below the visible frame. For example,
            // with rect.bottom at 1200, a button top at 1150 and a height of 100, the offset grows
            // by 50. After the scroll, the button's window position already includes that shift,
            // so the next layout pass adds 0.
            scrollOffset += (topFromWindow + btn_login.getHeight() - rect.bottom)
        } else {
            // 键盘收起时，恢复滚动偏移量。
            scrollOffset = 0
        }
        Log.i("tag", "scrollToPosition-->" + scrollOffset);
        // scrollTo takes an absolute position, so an offset of 0 returns the layout to its resting
        // place.
        cl_view.scrollTo(0, scrollOffset)

    }

    private fun registerLayoutListener() {
        cl_view.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener added in registerLayoutListener, so the destroyed activity's views
        // are not kept in use.
        cl_view.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener);
    }
}
