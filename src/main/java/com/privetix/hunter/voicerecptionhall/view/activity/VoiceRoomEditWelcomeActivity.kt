/*
 * Lets the user edit a voice room's welcome text, save it to the server and hand the saved text
 * back to the calling screen. onCreate fills the edit field with the old text from the launching
 * intent, sets up the emoticon keyboard panel and attaches a text watcher that switches the save
 * title on or off and records that the text was edited. The save click checks the network, checks
 * that the text is not empty and checks its display length against minLength and maxLength before
 * it sends the request; a response code of 0 sets RESULT_OK with the text and finishes. The back
 * key first closes an open keyboard function panel, and then asks for confirmation if anything was
 * edited.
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
import android.widget.EditText

import com.privetix.aipaikeyboard.emotion.widget.FuncLayout
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.ui.statusview.AllStatusLayout

import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.activity_voice_room_edit_welcome.*

import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.SkeletonDI
import unnamed.SoftKeyboardUtils
import unnamed.ToastUtils3
import unnamed.ThreadManager
import unnamed.TextViewUtils

class VoiceRoomEditWelcomeActivity : BaseActivity() {

    var statusLayout: AllStatusLayout? = null
    /**
     * Read by confirmExit to decide whether leaving needs a confirmation dialog.
     */
    private var contentChanged: Boolean = false
    private var keyBoardDisabled: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_room_edit_welcome)
        initActionBar()
        // When keyBoardDisabled is true, the panel is hidden and the emoticon and soft-keyboard
        // setup is skipped.
        if (keyBoardDisabled) {
            publish_key_board.visibility = View.GONE
        } else {
            initKeyBoard()
        }
        // The watcher is attached after initActionBar has prefilled the field, so the prefilled
        // text does not set contentChanged.
        initTextWatcher()
    }

    override fun getActionBarTitle(): String {
        return "欢迎语"
    }

    private fun initActionBar() {
        actionBarView.setRightTitle("保存")
        actionBarView.setRightClickListener(saveClickListener)
        edit_publish.setText(oldWelcomeContent)
        // Puts the cursor after the existing text, so typing continues the old welcome.
        edit_publish.setSelection(oldWelcomeContent.length)
    }

    private fun initKeyBoard() {
        publish_key_board?.setEditText(edit_publish)
        // Uses the same maxLength that the save check enforces.
        publish_key_board?.setTextMaxNumber(maxLength)
        publish_key_board?.setIsClickBlankClose(false)
        publish_key_board?.setExpressionVisible(View.GONE)
        publish_key_board?.setAdapter(TextViewUtils.createEmoticonAdapter(TextViewUtils.createEmoticonClickListener(edit_publish as EditText)))
        publish_key_board?.addOnFuncKeyBoardListener(object : FuncLayout.OnFuncKeyBoardListener {
            override fun onFuncPop(height: Int) {
                publish_key_board?.requestLayout()
            }

            override fun onFuncClose() {
                publish_key_board?.resetKeyBoardState()
            }
        })
        TextViewUtils.initEmoticonsEditText(edit_publish)
        // Shows the soft keyboard after a 150 ms delay; the guard skips it if the activity is
        // closing or gone by then.
        mThreadManager.runOnMainDelayed(object : Runnable {
            override fun run() {
                if (isFinishing || isDestroyed) return
                SoftKeyboardUtils.showKeyboardForEditText(edit_publish)
            }
        }, 150)
    }

    private fun initTextWatcher() {
        edit_publish?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    actionBarView.rightText?.isEnabled = true
                    actionBarView.rightText?.setTextColor(resources.getColor(R.color.c_333333))
                } else {
                    actionBarView.rightText?.isEnabled = false
                    actionBarView.rightText?.setTextColor(resources.getColor(R.color.c_999999))
                }
                // Set on every edit, even one that restores the original text.
                contentChanged = true
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    // The back key first closes an open function panel of the keyboard
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val keyCode: Int = event.keyCode
        var excuteDown = true
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Both the down and the up event are consumed while the function panel is showing, but
            // the panel is reset only on up. Returning true keeps the event from reaching
            // onKeyDown, so this press never triggers confirmExit.
            if (publish_key_board != null && publish_key_board.visibility == View.VISIBLE) {
                if (publish_key_board != null && publish_key_board.isFuncLayoutShowing()) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        publish_key_board?.resetKeyBoardState()
                    }
                    excuteDown = false
                }
            }
        }
        return if (excuteDown) super.dispatchKeyEvent(event) else true
    }

    private fun saveContent() {
        val content = edit_publish?.text.toString()
        val api = httpRequest.editRoomWelcome(roomId, content)
        // Failures show the error's message. A response with a non-zero code shows the server's
        // msg and keeps the page open.
        api.subscribeBy(onError = {
            ToastUtils3.showShortToast(this@VoiceRoomEditWelcomeActivity, it.message)
        }, onNext = {
            if (it.code == 0) {
                ToastUtils3.showShortToast(this@VoiceRoomEditWelcomeActivity, "保存成功")
                val intent = Intent()
                // The caller reads the saved text from the "data" extra.
                intent.putExtra("data", content)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                ToastUtils3.showShortToast(this@VoiceRoomEditWelcomeActivity, it.msg)
            }
        })
    }

    private val saveClickListener = View.OnClickListener {
        val content = edit_publish?.text.toString()
        // Length is measured with getDisplayLength rather than String.length, and the limits below
        // use that measure.
        val length = SkeletonDI.appCmp().getTextHelper().getDisplayLength(content)
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            asl_view.showNetError()
        } else {
            // Empty text gets its own message before the length checks. For example, a display
            // length of 1 reports the 2-character minimum, and 1003 reports 3 over the 1000 limit.
            if (TextUtils.isEmpty(content) && "" == content) {
                ToastUtils3.showShortToast(this@VoiceRoomEditWelcomeActivity, "内容不能为空哦")
            } else if (length < minLength) {
                ToastUtils3.showShortToast(this@VoiceRoomEditWelcomeActivity, "内容不能少于" + minLength + "个字哦")
            } else if (length > maxLength) {
                ToastUtils3.showShortToast(this@VoiceRoomEditWelcomeActivity, "内容最多" + maxLength + "字哦，已超出" + (length - maxLength) + "字")
            } else {
                saveContent()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Reached only when dispatchKeyEvent passes the back key on, that is, when no function
        // panel is open.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    private fun confirmExit() {
        // Unedited pages close at once. Otherwise only the dialog's left button closes the page.
        if (!contentChanged) {
            finishActivity()
        } else {
            val builder: ConfirmDialogBuilder = ConfirmDialogBuilder()
                    .setContent("直接退出页面将不会保存修改的欢迎语哦，是否退出页面？")
                    .setLeftText("直接退出").setRightText("我再想想")
                    .setRightTextColor(resources.getColor(R.color.c_ff2741))
            SkeletonDI.appCmp().dialogManager().showConfirmDialog(this, builder).setLeftClickListener(View.OnClickListener {
                finishActivity()
            })
        }
    }

    private fun finishActivity() {
        finish()
    }

    val httpRequest: VoiceHallBusiness by lazy {
        VoiceHallBusiness.getInstance()
    }

    val roomId: String by lazy {
        // Read once, on first access, from the extra named by roomIdKey.
        intent.getStringExtra(roomIdKey)
    }

    val oldWelcomeContent: String by lazy {
        intent.getStringExtra(welcomeContentKey)
    }

    companion object {
        /**
         * Extra names that the launching screen uses for the room id and the current welcome text.
         */
        val roomIdKey = "intent_key_room_id"
        val welcomeContentKey = "intent_key_room_welcome_content"
    }

    /**
     * Bounds in display-length units for the save check; maxLength also caps the keyboard panel.
     */
    private val minLength = 2
    private val maxLength = 1000

    /**
     * Created on first use, when initKeyBoard schedules the keyboard popup.
     */
    private val mThreadManager: ThreadManager by lazy {
        ThreadManager()
    }
}
