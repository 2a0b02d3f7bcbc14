/*
 * Lets the user rename a voice room that is identified by two intent extras. The old name is
 * loaded into et_nick, and the confirm button in the action bar drives the rename. If the text was
 * never edited, confirm just closes the screen. Otherwise the name is validated locally, checked
 * with the server by checkRoomName, and only on code 0 sent by updateRoomName. A successful update
 * ends with the trimmed name returned through setResult. Both requests report failures through
 * as_view's warning title.
 */
package com.privetix.hunter.voicerecptionhall.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.voicerecptionhall.R
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_voice_room_edit_name.*
import unnamed.ClickGuard
import unnamed.Logger2
import unnamed.NetworkUtils2
import unnamed.NumberFormatter
import unnamed.ThreadManager
import unnamed.ToastUtils3
import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness

class VoiceRoomEditNameActivity : BaseActivity(), TextWatcher, View.OnClickListener {

    /**
     * Read from the launching intent on first access; callers must put the extras under roomIdKey
     * and roomNameKey.
     */
    private val roomId: String by lazy { intent.getStringExtra(roomIdKey) }

    private val mOldNick: String by lazy { intent.getStringExtra(roomNameKey) }

    private val httpRequest: VoiceHallBusiness by lazy { VoiceHallBusiness.getInstance() }

    private val mThreadManager: ThreadManager by lazy { ThreadManager() }

    /**
     * Set while updateRoomName is in flight, so a second confirm cannot send another update; it is
     * cleared in onError or onComplete.
     */
    private var requesting: Boolean = false

    /**
     * Becomes true in afterTextChanged and decides whether confirm may just finish.
     */
    private var nickEdited: Boolean = false

    private val maxNameLength: Int
        get() = nameLengthLimit

    private val hintMessage: String = " 似乎断网了哦..."

    val confirmClickListener: View.OnClickListener = View.OnClickListener { view ->
        if (!ClickGuard.isFastDoubleClickById(view.id, 1000L)) {
            if (!nickEdited) {
                finish()
            } else {
                val nickName = et_nick?.text.toString()
                if (validateName(nickName)) {
                    checkNameAvailable()
                }
            }
        }
    }

    companion object {
        /**
         * Public accessors for the extra keys, so callers and this class share the same strings.
         */
        val roomNameKey: String
            get() = Companion.extraRoomNameKey
        val roomIdKey: String
            get() = Companion.extraRoomIdKey
        private var nameLengthLimit: Int = 30
        private var extraRoomNameKey: String = "intent_key_room_name"
        private var extraRoomIdKey: String = "intent_key_room_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_room_edit_name)
        setupActionBar()
        setupViews()
    }

    private fun setupActionBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            // Light (dark-icon) status bar on a white background.
            getImmersionBar().statusBarColor(R.color.white).statusBarDarkFont(true).init()
        }
        actionBarView.setRightButtonText("确定").setRightButtonClickListener(confirmClickListener)
    }

    private fun validateName(nickName: String): Boolean {
        // Only plain spaces are removed before the emptiness test, so "   " is rejected and a name
        // with tabs is not.
        if (TextUtils.isEmpty(Regex(" ").replace(nickName, ""))) {
            showError("名称不能为空！")
            return false
        } else {
            // The limit counts NumberFormatter.countCharacters, not String.length, against 30.
            val length = NumberFormatter.countCharacters(nickName)
            // For example, a count of 31 exceeds the limit of 30 and shows the error.
            if (length > maxNameLength) {
                showError("名称不能超过${maxNameLength}个字！")
                return false
            }
        }
        return true
    }

    private fun setupViews() {
        ibtn_clear_text?.setOnClickListener(this)
        // The watcher is attached before the old name is set, so loading it already runs
        // afterTextChanged. That sets the clear-button and confirm state; nickEdited is reset after.
        et_nick?.addTextChangedListener(this)

        et_nick?.setText(mOldNick)
        // Loading the old name fired afterTextChanged and set nickEdited, so it is reset here; an
        // untouched name then just finishes.
        nickEdited = false
        if (!TextUtils.isEmpty(mOldNick)) {
            // Clamps the cursor to the field's actual length in case it holds fewer characters
            // than mOldNick.
            if (mOldNick.length > (et_nick?.length() ?: 0)) {
                et_nick?.setSelection(et_nick?.length() ?: 0)
            } else {
                et_nick?.setSelection(mOldNick.length)
            }
        }
    }

    private fun showError(errorMessage: String) {
        as_view?.setWarningTitle(errorMessage)
    }

    override fun getActionBarTitle(): String = "修改房间名称"

    private fun checkNameAvailable() {
        // The server is never called offline; the hint message is shown instead.
        var networkAvailable = NetworkUtils2.isNetworkAvailable(this)
        if (!networkAvailable) {
            showError(hintMessage)
            return
        }

        var nickName = et_nick?.text.toString()
        // The check sends the name with every space removed, while submitNewName sends it only
        // trimmed, so "a b" is checked as "ab" but stored as "a b".
        val httpObservable = httpRequest.checkRoomName(Regex(" ").replace(nickName, ""))

        httpObservable.subscribeBy(onError = { throwable ->
            //error
            Logger2.info("tanzy", "VoiceRoomEditNameActivity.requestCheck " + throwable.message)
            showError("网络请求失败，请稍后再试")
        }, onNext = { result ->
            if (result.code == 0)
                submitNewName()
            else {
                Logger2.info("tanzy", "VoiceRoomEditNameActivity.requestCheck " + result.msg)
                showError(result.msg)
            }
        })
    }

    private fun submitNewName() {
        var networkAvailable = NetworkUtils2.isNetworkAvailable(this)
        if (!networkAvailable) {
            showError(hintMessage)
            return
        }

        // The network test comes before the busy test, so an offline confirm always shows the
        // hint.
        if (requesting) {
            return
        }

        requesting = true
        val nickName = et_nick?.text.toString().trim()

        val httpObservable = httpRequest.updateRoomName(roomId, nickName)
        httpObservable.subscribeBy(onError = { throwable ->
            //error
            Logger2.info("tanzy", "VoiceRoomEditNameActivity.requestCheck " + throwable.message)
            showError("网络请求失败，请稍后再试")
            requesting = false
        }, onComplete = { requesting = false }, onNext = { result ->
            if (result.code == 0) {
                ToastUtils3.showShortToast(this, "修改成功")
                // The result and finish run 1500 ms after the toast, inside the delayed task, and
                // are only set there.
                mThreadManager.runOnMainDelayed({
                    val intent = Intent()
                    intent.putExtra("data", nickName)
                    this.setResult(Activity.RESULT_OK, intent)
                    finish()
                }, 1500)
            } else
                showError(result.msg)
        })
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ibtn_clear_text -> {
                // Clearing the text counts as an edit, because it passes through afterTextChanged.
                et_nick?.text?.clear()
                ibtn_clear_text?.visibility = View.GONE
            }
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable) {
        nickEdited = true

        // Empty text disables confirm and greys it out, so the empty-name error is reached only
        // for names made only of spaces.
        if (editable.length > 0) {
            ibtn_clear_text?.visibility = View.VISIBLE
            actionBarView.rightText?.isEnabled = true
            actionBarView.rightText?.setTextColor(resources.getColor(R.color.c_333333))
        } else {
            ibtn_clear_text?.visibility = View.GONE
            actionBarView.rightText?.isEnabled = false
            actionBarView.rightText?.setTextColor(resources.getColor(R.color.c_999999))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, on the same ThreadManager that scheduled the delayed finish.
        mThreadManager.cancelAll()
    }
}
