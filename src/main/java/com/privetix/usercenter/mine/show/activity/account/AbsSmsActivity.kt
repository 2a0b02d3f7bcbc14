/*
 * Runs a phone-number plus SMS-code form: the user requests a code, a 60-second countdown locks
 * the request button, and the filled form goes to the subclass through submitCode. Subclasses
 * choose the layout, the SMS type and the callback that sends the code. The send result comes back
 * through the SocialActionView methods, where showError also resets the countdown. The time
 * counter and the timer are shared by the tick handler, requestSmsCode and resetCountdown.
 */
package com.privetix.usercenter.mine.show.activity.account

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.support.annotation.LayoutRes
import android.text.Editable
import android.text.TextUtils

import com.privetix.usercenter.R
import com.privetix.usercenter.login.view.InputView
import com.privetix.usercenter.mine.show.activity.ZoneBaseActivity

import kotlinx.android.synthetic.main.activity_zone_bind_phone.*

import unnamed.NetworkUtils2
import unnamed.SmsCodeCallback
import unnamed.SocialActionView
import unnamed.ToastUtils3

abstract class AbsSmsActivity : ZoneBaseActivity(), SocialActionView {
    /**
     * Seconds left, shown on the request button. Each tick decrements it, and onFinish and
     * resetCountdown set it back to 60.
     */
    private var time = 60
    //已绑定手机号的列表
    private val boundPhones = ArrayList<String>()

    /**
     * Runs for 60000 ms and ticks every 1000 ms. Each tick decrements time before showing it, so
     * the first tick shows 59. The null checks skip the update when the view reference is null.
     */
    private val smsCountDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(l: Long) {
            if (tv_get_check_num!= null) {
                val checkNumText = "${--time}秒后再次获取"
                tv_get_check_num.text = checkNumText
                tv_get_check_num.isClickable = false
            }
        }

        override fun onFinish() {
            if (tv_get_check_num != null) {
                tv_get_check_num.text = "获取验证码"
                time = 60
                tv_get_check_num.isClickable = true
                tv_get_check_num.isEnabled = true
            }
        }
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun submitCode(phone: String, code: String)

    abstract fun getSmsCodeCallback(): SmsCodeCallback

    abstract fun getSmsType(): Int

    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A zero or negative id falls back to the default layout. A custom layout needs views with
        // the same ids, because the synthetic view properties used below are looked up by id.
        val layoutRes = if (getLayoutId() <= 0) R.layout.activity_zone_bind_phone else getLayoutId()
        setContentView(layoutRes)
        initViews()
    }

    open fun initViews() {
        // The request button starts disabled. The phone field's text listener enables it once the
        // field has text.
        tv_get_check_num.isEnabled = false
        btn_phone_commit.isSelected = true

        // The 11-character limit matches the length check in both click handlers.
        input_view_phone.setMaxLenth(11)
        input_view_check_num.setMaxLenth(4)

        // The checks run in order: empty field, phone already in boundPhones, then length. Only a
        // non-empty, unlisted 11-character phone reaches requestSmsCode.
        tv_get_check_num.setOnClickListener {
            if (!TextUtils.isEmpty(input_view_phone.text)) {
                if (boundPhones.contains(input_view_phone.text.trim()) == true) {
                    showWarning("该手机号已被绑定！")
                    return@setOnClickListener
                }
                if (input_view_phone.text.trim().length != 11) {
                    showWarning("手机号格式不对！")
                    return@setOnClickListener
                }
                requestSmsCode()
            } else {
                showWarning("请填写手机号！")
            }
        }

        // Only the phone length and a non-empty code are checked here. Both values are trimmed
        // before submitCode.
        btn_phone_commit.setOnClickListener {
            if (!TextUtils.isEmpty(input_view_phone.text)) {
                if (input_view_phone.text.trim().length != 11) {
                    showWarning("手机号格式不对！")
                    return@setOnClickListener
                }
                if (TextUtils.isEmpty(input_view_check_num.text)) {
                    showWarning("请填写验证码！")
                    return@setOnClickListener
                }
                val phone = input_view_phone.text.trim()
                val code = input_view_check_num.text.trim()
                submitCode(phone, code)
            } else {
                showWarning("请填写手机号！")
            }
        }

        input_view_phone.setOnTextChangedListener(object : InputView.OnTextChangedListener {
            override fun onTextChanged(editable: Editable?) {
                if (input_view_phone.text.isNotEmpty() == true) {
                    tv_get_check_num.isEnabled = true
                    tv_get_check_num.setTextColor(resources.getColor(R.color.c_333333))
                } else {
                    tv_get_check_num.setTextColor(resources.getColor(R.color.c_999999))
                    tv_get_check_num.isEnabled = false
                }
            }
        })

        input_view_check_num.setOnTextChangedListener(object : InputView.OnTextChangedListener {
            override fun onTextChanged(editable: Editable?) {
                // Selected is true while either field is empty and false once both have text. This
                // matches the initial true set above.
                btn_phone_commit.isSelected = !(input_view_check_num.text.isNotEmpty() && input_view_phone.text.isNotEmpty())
            }

        })
    }

    /**
     * With no network, the error is shown and no timer starts. Otherwise the countdown starts
     * before the send, and the button stays disabled and unclickable until onFinish or
     * resetCountdown turns it back on.
     */
    private fun requestSmsCode() {
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            asl_view.showNetworkError()
        } else {
            val phone = input_view_phone.text
            if (TextUtils.isEmpty(phone)) {
                showWarning("请填写手机号！")
                return
            }
            smsCountDownTimer.start()//开始倒计时

            tv_get_check_num.isClickable = false
            tv_get_check_num.isEnabled = false
            sendSms(phone)
        }
    }

    private fun showWarning(msg: String) {
        asl_view.setWarningTitle(msg)
    }

    private fun sendSms(phone: String) {
        getSmsCodeCallback().sendSmsCode(getSmsType(), phone)
    }

    /**
     * Cancels the timer and restores the button at once, so after a failure the user need not wait
     * out the 60 seconds.
     */
    private fun resetCountdown() {
        smsCountDownTimer.cancel()
        time = 60
        tv_get_check_num.text = "获取验证码"
        tv_get_check_num.isClickable = true
        tv_get_check_num.isEnabled = true
    }

    /**
     * Cancelling here stops further ticks from reaching this activity's views.
     */
    override fun onDestroy() {
        smsCountDownTimer.cancel()
        super.onDestroy()
    }

    override fun hideLoading() {
        asl_view.showNetworkError()
    }

    override fun setLoading(active: Boolean) {
        if (active) {
            btn_phone_commit.startLoading()
        } else {
            btn_phone_commit.stopLoading()
        }
    }

    /**
     * Success and failure call showLoadingDialog with different codes, and both pass the hint
     * text.
     */
    override fun showResult(result: Boolean, strHint: String) {
        if (result) {
            showLoadingDialog(true, 161, strHint)
        } else {
            showLoadingDialog(false, 162, strHint)
        }
    }

    override fun showMessage(content: String) {
        ToastUtils3.show(this, content)
    }

    /**
     * Shows the message in the warning area and as a failed result, then unlocks the request
     * button through resetCountdown.
     */
    override fun showError(msg: String) {
        asl_view.setWarningTitle(msg)
        showResult(false, msg)
        resetCountdown()
    }
}
