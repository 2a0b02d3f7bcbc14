/*
 * An activity that takes a phone number and SMS code to bind a phone, change the bound phone, or
 * recover an account, with the mode read from an intent extra. Companion factories build the
 * launching intents. The mode, once read, drives the hints and tips in initViews, the SMS type,
 * and whether submitCode calls findBackAccount or bindPhone on a lazily created presenter. The
 * presenter answers through the view callbacks: showRetry warns about repeated changes,
 * showUserInfo confirms logging into a recovered account, and hideLoading2 records the bind, sets
 * cache refresh flags, and leaves the screen two seconds later.
 */
package com.privetix.usercenter.mine.show.activity.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.usercenter.R
import com.privetix.usercenter.login.view.InputView

import unnamed.BindPhonePresenter
import unnamed.DialogWrapper
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.ResultCallback7
import unnamed.SkeletonDI
import unnamed.SmsCodeCallback
import unnamed.ThreadUtils
import unnamed.ToastUtils3
import unnamed.UserInfoView

class ZoneBindPhoneActivity : AbsSmsActivity(), UserInfoView {

    /**
     * -1 means the mode has not been read yet; getActionBarTitle and getSmsType fill it from
     * EXTRA_BIND_TYPE, with BIND_TYPE_BIND as the default.
     */
    private var bindType: Int = -1
    /**
     * This defaults to true, so intents from createMobileIntent and createRecoverIntent, which
     * never set this extra, open ZoneShowBindPhoneActivity after a successful bind.
     */
    private val needToJump: Boolean by lazy { intent.getBooleanExtra(EXTRA_NEED_TO_JUMP, true) }
    private val activity by lazy { this }
    /**
     * The presenter is built on first use and attached to presenterManager and this activity. It
     * also serves as the SMS code callback.
     */
    private val presenter: BindPhonePresenter by lazy {
        val p = BindPhonePresenter()
        p.attachView(presenterManager, activity)
        p
    }

    companion object {
        const val BIND_TYPE_BIND = 1
        const val BIND_TYPE_CHANGE = 2
        const val BIND_TYPE_RECOVER = 3
        const val EXTRA_BIND_TYPE = "bind_type"
        const val EXTRA_MOBILE = "extra_mobile"
        const val EXTRA_NEED_TO_JUMP = "need_to_jump_show_activity"

        /**
         * Only this factory sets the jump flag. It leaves the bind type unset, so the screen opens
         * in bind mode.
         */
        fun createIntent(context: Context, needToJump: Boolean): Intent {
            val intent = Intent(context, ZoneBindPhoneActivity::class.java)
            intent.putExtra(EXTRA_NEED_TO_JUMP, needToJump)
            addNewTaskFlag(context, intent)
            return intent
        }

        fun createDefaultIntent(context: Context): Intent {
            return createIntent(context, true)
        }

        fun createMobileIntent(context: Context): Intent {
            val intent = Intent(context, ZoneBindPhoneActivity::class.java)
            intent.putExtra(EXTRA_BIND_TYPE, BIND_TYPE_CHANGE)
            addNewTaskFlag(context, intent)
            return intent
        }

        fun createRecoverIntent(context: Context): Intent {
            val intent = Intent(context, ZoneBindPhoneActivity::class.java)
            intent.putExtra(EXTRA_BIND_TYPE, BIND_TYPE_RECOVER)
            addNewTaskFlag(context, intent)
            return intent
        }

        /**
         * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. Assigning
         * flags replaces any flags already on the intent.
         */
        private fun addNewTaskFlag(context: Context, intent: Intent) {
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }
    }

    override fun getActionBarTitle(): String {
        // initViews and submitCode read bindType without loading it, so they see the real mode
        // only after this method or getSmsType has run.
        bindType = intent.getIntExtra(EXTRA_BIND_TYPE, BIND_TYPE_BIND)
        return if (bindType == BIND_TYPE_RECOVER) "找回账号" else if (bindType == BIND_TYPE_CHANGE) "修改绑定" else "绑定手机"
    }

    override fun initViews() {
        super.initViews()
        if (bindType == BIND_TYPE_RECOVER) {
            findViewById<InputView>(R.id.input_view_phone).setTextHint("请输入绑定电竞账号的手机号")
        } else {
            findViewById<InputView>(R.id.input_view_phone).setTextHint("手机号码")
        }
        when (bindType) {
            BIND_TYPE_BIND -> findViewById<TextView>(R.id.tv_phone_not_bind_tip).text = "绑定手机号可以最大程度保障你的账号安全，以及可以通过手机号找回账号"
            BIND_TYPE_CHANGE -> {
                findViewById<TextView>(R.id.tv_phone_not_bind_tip).text = "绑定手机号可以最大程度保障你的账号安全，以及可以通过手机号找回账号"
                // This replaces the tip set just above with one showing EXTRA_MOBILE. If the extra
                // is missing, string concatenation prints "null".
                findViewById<TextView>(R.id.tv_phone_not_bind_tip).text =
                    "当前绑定的手机号为" + intent.getStringExtra(EXTRA_MOBILE) + "，更换后你可以使用新的手机号找回账号"
            }
            BIND_TYPE_RECOVER -> findViewById<TextView>(R.id.tv_phone_not_bind_tip).text = "通过已绑定电竞账号的手机号可以找回账号。"
        }
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun getSmsCodeCallback(): SmsCodeCallback {
        return presenter
    }

    override fun getSmsType(): Int {
        if (bindType == -1) {
            bindType = intent.getIntExtra(EXTRA_BIND_TYPE, BIND_TYPE_BIND)
        }
        // Recover mode asks for SMS type 2, which is the value of BIND_TYPE_CHANGE; bind and
        // change both ask for 1. For example, bindType 3 gives 2 and bindType 2 gives 1.
        return if (bindType == BIND_TYPE_RECOVER) BIND_TYPE_CHANGE else BIND_TYPE_BIND
    }

    override fun submitCode(phone: String, checkCode: String) {
        // The phone and checkCode parameters go unused. Both values are read again from the input
        // views and trimmed of every character up to and including a space.
        if (bindType == BIND_TYPE_RECOVER) {
            val phone = findViewById<InputView>(R.id.input_view_phone).text.trim { it <= ' ' }
            val code = findViewById<InputView>(R.id.input_view_check_num).text.trim { it <= ' ' }
            presenter.findBackAccount(phone, code)
        } else {
            val phone = findViewById<InputView>(R.id.input_view_phone).text.trim { it <= ' ' }
            val code = findViewById<InputView>(R.id.input_view_check_num).text.trim { it <= ' ' }
            presenter.bindPhone(phone, code)
        }
    }

    override fun showRetry() {
        // The dialog says the bound phone can only be changed 72 hours after binding.
        val builder = ConfirmDialogBuilder()
            .setTitle("ヽ(￣▽￣)ﾉ 请不要频繁操作哦~").setContent("绑定后过72小时，才可以更换绑定手机号。").setSingleButtonText("知道了")
        SkeletonDI.appCmp().dialogManager.showDialog(activity, builder)
    }

    override fun showUserInfo(userInfo: BaseUserInfo?) {
        SkeletonDI.appCmp().cacheManager.put("zone_mine_page_refresh_key", true)
        val curNickname = userInfo?.nickname ?: ""
        val curBid = userInfo?.bidFormat ?: ""

        val oldNickname = SkeletonDI.appCmp().userStateHolder.userInfo.nickname
        val oldBid = SkeletonDI.appCmp().userStateHolder.userInfo.bidFormat
        // This compares formatted IDs. If userInfo is null, curBid is empty and matches only an
        // empty old ID.
        val sameAccount = curBid == oldBid
        // Despite its name, loggedIn is true when the account manager reports a bound phone for
        // the current account.
        val loggedIn = SkeletonDI.appCmp().accountManager.isBindPhone()

        val title = "确定在本机登录电竞账号：" + curNickname + "(ID：" + curBid + ")？"
        var content = ""
        val negativeStr: String
        // With a bound phone and a different account, the dialog warns that the current account
        // will sign out but can be recovered. With the same account, the content stays empty.
        // Without a bound phone, it warns that the current account cannot be recovered and offers
        // binding a phone instead.
        if (loggedIn) {
            if (!sameAccount) {
                content = "登录后，当前电竞账号：" + oldNickname + "(ID：" + oldBid + ")将自动退出，通过已绑定该电竞账号的手机号即可找回。"
                negativeStr = "我再想想"
            } else {
                negativeStr = "我再想想"
            }
        } else {
            content = "当前电竞账号：" + oldNickname + "(ID：" + oldBid + ")还没绑定手机号，登录新账号后将退出，且无法再找回。"
            negativeStr = "绑定手机号"
        }

        val builder = ConfirmDialogBuilder().setTitle(title).setCancelable(false).setContent(content).setDoubleButton(true)
            .setLeftText(negativeStr).setRightText("确定登录")
        val dialog: DialogWrapper = SkeletonDI.appCmp().dialogManager.showDialog(this, builder)
        // If the current account has no bound phone, this reopens the screen in default bind mode
        // and finishes. Otherwise it only closes the dialog.
        dialog.setPositiveListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!loggedIn) {
                    val intent = Intent(activity, ZoneBindPhoneActivity::class.java)
                    startActivity(intent)
                    finish()
                }
                dialog.cancel()
            }
        })
        dialog.setNegativeListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // This requests a session for the recovered account's bid, or an empty string if
                // userInfo is null. Success marks the user as phone-bound, shows a toast, and
                // finishes the screen. An error dismisses the dialog and asks the user to retry.
                SkeletonDI.appCmp().userCenterMod().getAppHelper().requestSession(userInfo?.bid ?: "", object : ResultCallback7<String>() {
                    override fun onSuccess(result: String) {
                        SkeletonDI.appCmp().userStateHolder.userInfo.isBindMobile = 1
                        ToastUtils3.showToast(activity, "登录成功")
                        dialog.cancel()
                        finish()
                    }

                    override fun onError(code: Int, message: String) {
                        dialog.dismiss2()
                        ToastUtils3.showToast(this@ZoneBindPhoneActivity, "登录异常，请重试")
                    }
                })
            }
        })
    }

    override fun hideLoading2() {
        showLoadingDialog(true, 161, "绑定成功！")
        // This marks the cached user as phone-bound and flags the account-safety and mine pages to
        // refresh.
        SkeletonDI.appCmp().userStateHolder.userInfo.isBindMobile = 1
        SkeletonDI.appCmp().cacheManager.put("zone_account_safe_page_refresh_key", true)
        SkeletonDI.appCmp().cacheManager.put("zone_mine_page_refresh_key", true)
        // The 2000 ms delay keeps the success message on screen before onBindFinished leaves.
        ThreadUtils.runOnMainDelayed(Runnable { onBindFinished() }, 2000L)
    }

    private fun onBindFinished() {
        // When true, this opens the bound-phone screen; when false, it returns RESULT_OK to the
        // caller. Either way this screen finishes.
        if (needToJump) {
            startActivity(Intent(this, ZoneShowBindPhoneActivity::class.java))
        } else {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }
}
