/*
 * Lets the user edit a voice room's notice text. It fills an editor from the launching intent,
 * checks the text when the action-bar save button is tapped, and sends it to the server. On
 * success it hands the text back to the caller as "data" with RESULT_OK. A text watcher turns the
 * save button on or off and sets noticeEdited, which the back-key handling reads to decide whether
 * to ask before leaving. Back presses first close an open function panel in dispatchKeyEvent, and
 * only otherwise reach onKeyDown.
 */
package com.privetix.hunter.voicerecptionhall.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import com.privetix.aipaikeyboard.emotion.widget.FuncLayout
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.manager.NetworkManager
import kotlinx.android.synthetic.main.activity_voice_room_edit_notice.*
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.SoftKeyboardUtils
import unnamed.RxUtils
import unnamed.SkeletonDI
import unnamed.TextViewUtils
import unnamed.ThreadManager
import unnamed.ToastUtils3
import com.privetix.hunter.voicerecptionhall.model.VoiceHallBusiness

@SuppressLint("CheckResult")
class VoiceRoomEditNoticeActivity : BaseActivity() {

    /**
     * Callers must put the room id and the current notice into the intent under these keys before
     * starting this screen.
     */
    companion object{
         val roomIdKey = "intent_key_room_id"
         val noticeContentKey = "intent_key_room_notice_content"
    }


    val httpRequest: VoiceHallBusiness by lazy {
        VoiceHallBusiness.getInstance()
    }

    /**
     * Read from the launching intent on first access; it is used only as the target of the save
     * request.
     */
    val roomId: String by lazy {
        intent.getStringExtra(roomIdKey)
    }

    /**
     * Fills the editor and sets the starting cursor position in initActionBar.
     */
    val oldNoticeContent: String by lazy {
        intent.getStringExtra(noticeContentKey)
    }

    /**
     * Becomes true on the first text change after the watcher is bound, and is never reset.
     */
    private var noticeEdited = false

    /**
     * Both limits count in display-length units, not characters. For example, a notice of 1005
     * units is refused with "5 over".
     */
    private val minLength = 2
    private val maxLength = 1000
    private var keyboardHidden = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_room_edit_notice)
        initActionBar()
        if(keyboardHidden){
            publish_key_board.visibility = View.GONE
        }else{
            initKeyBoard()
        }
        // The watcher is bound after initActionBar fills in the old notice, so that initial
        // setText neither marks the notice as edited nor changes the save button.
        bindTextWatcher()
    }

    override fun getActionBarTitle(): String {
        return "房间公告"
    }



    /**
     * Checks run in order: network, then empty, then too short, then too long. Only a notice that
     * passes all of them is sent. A notice of display length 1 stops at the minimum check.
     */
    private val saveClickListener = View.OnClickListener {
        val notice = edit_publish?.text.toString()
        // Length comes from the shared char counter, not notice.length, so the 2 and 1000 limits use
        // that counter's units.
        val length = SkeletonDI.appCmp().getTextHelper().getDisplayLength(notice)
        val manager = NetworkManager.getInstance()
        if (!manager.isNetworkAvailable) {
            asl_view.showNoNetwork()
        } else {
            notice?.let {
                if(TextUtils.isEmpty(it) && it == ""){
                    ToastUtils3.showShortToast(this,"内容不能为空哦")
                }else if(length < minLength){
                    ToastUtils3.showShortToast(this, "内容不能少于${minLength}个字哦")
                }else if(length > maxLength){
                    ToastUtils3.showShortToast(this, "内容最多${maxLength}字哦，已超出${(length-maxLength)}字")
                }else{
                    requestSaveNotice()
                }
            }
        }
    }

    private fun initActionBar() {
        actionBarView.setRightText("保存")
        actionBarView.setRightClickListener(saveClickListener)
        edit_publish.setText(oldNoticeContent)
        // Places the cursor after the existing text so new typing appends to it.
        edit_publish.setSelection(oldNoticeContent.length)
    }

    /**
     * Links the emoji panel to the editor and caps its input at maxLength. It also keeps the panel
     * open on blank taps and hides the expression area.
     */
    private fun initKeyBoard() {
        publish_key_board?.setEditText(edit_publish)
        publish_key_board?.setTextMaxNumber(maxLength)
        publish_key_board?.setIsClickBlankClose(false)
        publish_key_board?.resetKeyBoardState()
        publish_key_board?.setExpressionVisible(View.GONE)
        publish_key_board?.setAdapter(TextViewUtils.createEmoticonAdapter(TextViewUtils.createEmoticonClickListener(edit_publish)));
        publish_key_board?.addOnFuncKeyBoardListener(object : FuncLayout.OnFuncKeyBoardListener {
            override fun onFuncPop(i: Int) {
                publish_key_board?.requestLayout()
            }

            override fun onFuncClose() {
                publish_key_board?.resetKeyBoardState()
            }

        })
        TextViewUtils.initEmoticonsEditText(edit_publish)
        // Waits 150 ms before focusing the editor and showing the soft keyboard. The pending task
        // is cancelled in onDestroy.
        mThreadManager.runOnMainDelayed({
            SoftKeyboardUtils.focusAndShowKeyboard(edit_publish)
        },150)
    }

    /**
     * 1.实时监听编辑框是否被编辑了
     */
    private fun bindTextWatcher() {
        edit_publish?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Non-empty text enables the save button and darkens it. Empty text disables it
                // and greys it out.
                if (s.length>0){
                    actionBarView.rightText?.let {
                        it.isEnabled = true
                    }
                    actionBarView.rightText?.setTextColor(resources.getColor(R.color.c_333333))
                }else{
                    actionBarView.rightText?.let {
                        it.isEnabled = false
                    }
                    actionBarView.rightText?.setTextColor(resources.getColor(R.color.c_999999))
                }
                // Any change marks the notice as edited, even one that restores the original text.
                noticeEdited = true
            }
        })
    }

    /**
     * 1.按下返回键时，若功能面板正在显示，先收起面板并拦截该事件
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (publish_key_board != null && publish_key_board.visibility == View.VISIBLE) {
                if(publish_key_board?.isFuncLayoutShowing == true){
                    // While the panel is showing, both the down and up events are consumed, but
                    // the panel is reset only on ACTION_UP. So one press closes the panel once and
                    // never reaches onKeyDown.
                    if (event.action == KeyEvent.ACTION_UP){
                        publish_key_board?.resetKeyBoardState()
                    }
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * 1.请求接口更新服务器上面的数据
     */
    private fun requestSaveNotice() {
        // Reads the editor again at request time, so the text sent is what is there when
        // validation passes.
        val notice = edit_publish?.text.toString()
        RxUtils.subscribe(
                httpRequest.updateRoomNotice(roomId,notice),
                {
                    ToastUtils3.showShortToast(this,it.message)
                },
                onNext = {
                    if (it.code == 0) {
                        // A code of 0 counts as success. The saved text is returned under "data"
                        // and the screen closes. Any other code shows the server message and keeps
                        // the screen open.
                        ToastUtils3.showShortToast(this,"修改成功")
                        val intent = Intent()
                        intent.putExtra("data",notice)
                        this.setResult(Activity.RESULT_OK,intent)
                        finish()
                    } else {
                        ToastUtils3.showShortToast(this,it.message)
                    }
                }
        )
    }

    private val mThreadManager by lazy {
        ThreadManager()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Every back key is handled here and never passed to super, so leaving the screen always
        // goes through handleBackPressed.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed()
            true
        } else super.onKeyDown(keyCode, event)
    }

    /**
     * 1.处理退出的时候对输入框的处理
     */
    private fun handleBackPressed() {
        // Asks for confirmation only after an edit. Choosing the positive button finishes the
        // screen without saving.
        if (noticeEdited){
            ConfirmDialogBuilder()
                    .setMessage("直接退出页面将不会保存修改的简介哦，是否退出页面？")
                    .setPositiveText("直接退出")
                    .setNegativeText("我再想想")
                    .setNegativeColor(resources.getColor(R.color.c_ff2741))
                    .let {
                        SkeletonDI.appCmp()
                                .dialogManager
                                .showConfirmDialog(this, it)
                                .setOnConfirmClickListener {
                                    finishActivity()
                                }
                    }
        }else{
            finishActivity()
        }
    }

    private fun finishActivity(){
        this.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the delayed keyboard task so it cannot run after the screen is destroyed.
        mThreadManager.cancelAll()
    }

}
