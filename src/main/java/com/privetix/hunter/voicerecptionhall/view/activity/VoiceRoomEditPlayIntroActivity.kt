/*
 * Edits a voice room's play introduction and hands the saved text back to the caller as the
 * activity result. onCreate prefills the text from the intent, sets up the custom action bar and
 * emoticon keyboard, and then attaches the text watcher. The save button validates the text,
 * submits it through VoiceRoomService, and finishes with RESULT_OK on success. hasChanged is
 * shared between the watcher and back handling, and networkDialog is shared between the request
 * error path, the connectivity events and onDestroy. EventBus registration in onCreate is paired
 * with unregistration in onDestroy.
 */
package com.privetix.hunter.voicerecptionhall.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.privetix.aipaikeyboard.emotion.widget.FuncLayout
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.modules.app.entity.AndroidBug5497Workaround
import kotlinx.android.synthetic.main.activity_voice_room_edit_play.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DialogWrapper
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.EventBusHelper
import unnamed.JsonParser
import unnamed.SoftKeyboardUtils
import unnamed.NetworkUtils2
import unnamed.ResponseParser
import unnamed.RxUtils
import unnamed.SkeletonDI
import unnamed.StatusBarUtil
import unnamed.SwitchState
import unnamed.TextViewUtils
import unnamed.ThreadManager
import unnamed.ToastUtils3
import unnamed.VoiceRoomService

class VoiceRoomEditPlayIntroActivity : BaseActivity() {
    val httpRequest by lazy { VoiceRoomService.instance }
    /**
     * getStringExtra yields null when the caller omitted the extra, and that null is passed
     * straight to editSingerRoomIntro.
     */
    val roomId by lazy { intent.getStringExtra(roomIdKey) }
    /**
     * A null or empty value means no previous text; initActionBar then shows a hint instead of
     * prefilling.
     */
    val oldPlayContent by lazy { intent.getStringExtra(playContentKey) }

    /**
     * Set by every text change after the watcher is attached, even if the text is edited back to
     * its original value; it decides whether back asks for confirmation.
     */
    private var hasChanged = false

    // When set, the emoticon keyboard is hidden instead of being initialised
    private var shouldHideKeyboard = false
    /**
     * Both limits are compared against getDisplayLength rather than the raw character count;
     * maxLength is also given to the keyboard as its text limit.
     */
    private val minLength = 2
    private val maxLength = 1000

    private val mThreadManager by lazy { ThreadManager() }
    /**
     * Holds the wrapper returned by showDialog so a later connectivity event or onDestroy can
     * cancel it.
     */
    private var networkDialog: DialogWrapper? = null

    companion object {
        /**
         * Callers put the room id and the current introduction under these keys when starting the
         * activity.
         */
        var roomIdKey = "intent_key_room_id"
        var playContentKey = "intent_key_room_play_content"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_room_edit_play)
        EventBusHelper.register(this)
        AndroidBug5497Workaround.assistActivity(this)
        initActionBar()
        if (shouldHideKeyboard) {
            publish_key_board.visibility = View.GONE
        } else {
            initKeyBoard()
        }
        // Attached after initActionBar so that prefilling the old text does not set hasChanged.
        addTextWatcher()
    }

    override fun getActionBarTitle(): String {
        return "玩法介绍"
    }

    /**
     * Checks run in order: network, emptiness, minimum, maximum, then submit. For example, a
     * display length of 1005 shows the over-limit toast with 5 extra characters, and a length of 1
     * shows the minimum-length toast.
     */
    private val clickListener = View.OnClickListener {
        val content = edit_publish?.text.toString()
        val count = SkeletonDI.appCmp().getTextHelper().getDisplayLength(content)

        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            asl_view.showNetworkError()
        } else if (TextUtils.isEmpty(content) && "" == content) {
            ToastUtils3.showShortToast(this@VoiceRoomEditPlayIntroActivity, "内容不能为空哦")
        } else if (count < minLength) {
            ToastUtils3.showShortToast(this@VoiceRoomEditPlayIntroActivity, "内容不能少于${minLength}个字哦")
        } else if (count > maxLength) {
            ToastUtils3.showShortToast(this@VoiceRoomEditPlayIntroActivity, "内容最多${maxLength}字哦，已超出${count - maxLength}字")
        } else {
            submitContent()
        }
    }

    private fun initActionBar() {
        val lp = abv_view.layoutParams as ViewGroup.MarginLayoutParams
        // Pushes the custom action bar down by the status bar height.
        lp.topMargin = StatusBarUtil.getStatusBarHeight(this)
        abv_view.setRightText("保存")
        abv_view.setRightClickListener(clickListener)
        abv_view.setTitleText("玩法介绍")
        if (TextUtils.isEmpty(oldPlayContent)) {
            edit_publish.hint = "建议填写单曲价格、包场价格、包场规则、插队规则等与价格相关的信息。"
        } else {
            edit_publish.setText(oldPlayContent)
            // Places the cursor after the prefilled text so typing appends to it.
            edit_publish.setSelection(oldPlayContent.length)
        }
    }

    private fun initKeyBoard() {
        publish_key_board?.setEditText(edit_publish)
        publish_key_board?.setTextMaxNumber(maxLength)
        publish_key_board?.setIsClickBlankClose(false)
        publish_key_board?.resetKeyBoardState()
        publish_key_board?.isCompatibleAssist = true
        publish_key_board?.expressionVisible = View.GONE
        // The emoticon click listener inserts into edit_publish, the same field the keyboard was
        // bound to above.
        publish_key_board?.setAdapter(TextViewUtils.createEmoticonAdapter(TextViewUtils.createEmoticonClickListener(edit_publish)))
        publish_key_board?.addOnFuncKeyBoardListener(object : FuncLayout.OnFuncKeyBoardListener {
            override fun onFuncClose() {
                publish_key_board?.resetKeyBoardState()
            }

            override fun onFuncPop(height: Int) {
                publish_key_board?.requestLayout()
            }
        })
        TextViewUtils.initEmoticonsEditText(edit_publish)
        // Focus and the soft keyboard are requested 150 ms later through mThreadManager, so
        // cancelAll in onDestroy drops the task if the page closes first.
        mThreadManager.runOnMainDelayed({
            SoftKeyboardUtils.focusAndShowKeyboard(edit_publish)
        }, 150)
    }

    override fun isShowActionBar(): Boolean {
        return false
    }

    private fun addTextWatcher() {
        edit_publish?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // The save text is enabled and darkened only while the field is non-empty, and greyed
            // out when it is cleared.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    abv_view.getRightText()?.isEnabled = true
                    abv_view.getRightText()?.setTextColor(resources.getColor(R.color.c_333333))
                } else {
                    abv_view.getRightText()?.isEnabled = false
                    abv_view.getRightText()?.setTextColor(resources.getColor(R.color.c_999999))
                }
                hasChanged = true
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    /**
     * When the function panel is open, back is consumed on both down and up so onKeyDown never
     * sees it; the panel is reset only on up, so a single press only closes the panel.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // 判断emoji键盘是否打开，打开时按返回键只关闭键盘
        if (event.keyCode == KeyEvent.KEYCODE_BACK && publish_key_board?.visibility == View.VISIBLE && publish_key_board?.isFuncLayoutShowing() == true) {
            if (event.action == KeyEvent.ACTION_UP) {
                publish_key_board?.resetKeyBoardState()
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    private fun submitContent() {
        val content = edit_publish?.text.toString()
        val observable = httpRequest.editSingerRoomIntro(roomId, content)
        // Timeouts get a toast plus the network dialog; any other error shows the throwable's
        // message.
        RxUtils.subscribe(observable, onError = {
            if (ResponseParser.isTimeout(it)) {
                ToastUtils3.showShortToast(this, "网络不给力，请检查网络设置")
                showNetworkDialog()
            } else {
                ToastUtils3.showShortToast(this, it.message)
            }
        }, onNext = {
            if (it.code == 0) {
                ToastUtils3.showShortToast(this, it.msg)
                val intent = Intent()
                intent.putExtra("data", content)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                ToastUtils3.showShortToast(this, it.msg)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is cancelled only when isChecked is true, but the reference is always
        // cleared; cancelAll discards the pending keyboard task.
        if (networkDialog != null && networkDialog?.isChecked == true) {
            networkDialog?.cancel()
        }
        networkDialog = null
        EventBusHelper.unregister(this)
        mThreadManager.cancelAll()
    }

    /**
     * Returning true stops the default back handling, so leaving the page always goes through
     * handleBackPress.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                handleBackPress()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    private fun handleBackPress() {
        // With unsaved edits, only the left button is given a listener, and it leaves the page;
        // the right button keeps the user on the page.
        if (hasChanged) {
            val confirmDialog = ConfirmDialogBuilder()
                    .setContent("直接退出页面将不会保存修改的玩法介绍哦，是否退出页面？")
                    .setLeftText("直接退出")
                    .setRightText("我再想想")
                    .setRightTextColor(resources.getColor(R.color.c_ff2741))

            SkeletonDI.appCmp().dialogManager()
                    .showDialog(this, confirmDialog)
                    .setLeftClickListener(View.OnClickListener { exitPage() })
        } else {
            exitPage()
        }
    }

    private fun exitPage() {
        finish()
    }

    private fun showNetworkDialog() {
        val confirmDialog = ConfirmDialogBuilder()
                .setContent("网络不给力，请检查网络设置")
                .setLeftText("取消")
                .setRightText("前往设置")
        val dialogBridge = SkeletonDI.appCmp().dialogManager()
        // The right button opens the system network settings; the returned wrapper is kept for
        // later cancellation.
        networkDialog = dialogBridge.showDialog(this, confirmDialog).setRightClickListener(View.OnClickListener { NetworkUtils2.openNetworkSettings(it.context) })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(switchState: SwitchState) {
        // When the network returns, an open dialog is cancelled if isChecked is true. When the
        // network is lost, a dialog is shown if none exists, or an existing one whose isChecked is
        // false is cancelled and replaced.
        if (switchState.enabled) {
            // 无网变有网。自动关闭网络dialog
            if (networkDialog != null && networkDialog!!.isChecked) {
                networkDialog?.cancel()
            }
        } else {
            // 有网变无网。如果没有，则显示
            if (networkDialog == null) {
                showNetworkDialog()
            } else if (networkDialog != null && !networkDialog!!.isChecked) {
                networkDialog?.cancel()
                showNetworkDialog()
            }
        }
    }
}
