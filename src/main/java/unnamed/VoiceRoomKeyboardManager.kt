/*
 * Wraps an inflated emoticon keyboard view for a voice room and ties its text field, send button
 * and quick-reply panel to room state. The constructors inflate the layout into the given parent,
 * set up the emoticon adapter and an input callback, and then start hidden; callers then supply a
 * fragment manager and listeners. Visibility changes made through updateLayout, hide and
 * onFuncClose are reported to the event listener. fragmentShowing decides whether updateLayout
 * shows the quick-reply panel or focuses the text field. Typing "@" opens a selector dialog, and
 * its result is spliced into the text at the last recorded cursor position.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.privetix.aipaikeyboard.emotion.widget.FuncLayout
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.view.widget.VocieRoomKeyBoard

/**
 * Registers itself as the keyboard's func-layout listener in initView, so onFuncClose hides the
 * whole view.
 */
class VoiceRoomKeyboardManager : FuncLayout.OnFuncKeyBoardListener {

    /**
     * Grid size for the emoticon adapter; it stays 0 with the two-argument constructor, which
     * makes initView pick the default adapter.
     */
    private var gridWidth = 0
    private var gridHeight = 0

    private var keyboard: VocieRoomKeyBoard? = null
    private var atFragment: QuickReplyView2? = null
    /**
     * True between show and close; switches updateLayout between quick-reply mode and edit-focus
     * mode.
     */
    private var fragmentShowing = false
    private var context: Context
    private var fragmentManager: FragmentManager? = null
    private lateinit var parentView: ViewGroup
    private var listener: MessageSendListener? = null
    /**
     * Last selection end reported by the edit text; insertAtText uses it as a subSequence index,
     * so it must lie within the current text length.
     */
    private var atPosition = 0
    private var eventListener: KeyboardListener? = null

    private val pendingTasks = mutableListOf<Cancelable>()

    /**
     * parentView must be assigned before initView. hide notifies only when eventListener is set,
     * and it is still null at this point.
     */
    constructor(context: Context, viewGroup: ViewGroup) {
        this.context = context
        parentView = viewGroup
        initView()
        hide()
    }

    /**
     * Grid values are assigned before initView so the sized adapter is chosen.
     */
    constructor(context: Context, viewGroup: ViewGroup, gridWidth: Int, gridHeight: Int) {
        this.context = context
        this.parentView = viewGroup
        this.gridWidth = gridWidth
        this.gridHeight = gridHeight
        initView()
        hide()
    }

    fun setFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    fun setListener(listener: MessageSendListener) {
        this.listener = listener
    }

    fun setEventListener(l: KeyboardListener?) {
        eventListener = l
    }

    fun getEventListener(): KeyboardListener? = eventListener

    fun replaceEventListener(event: KeyboardListener) {
        eventListener = event
    }

    private fun initView() {
        // With a non-null root, inflate attaches the layout to parentView and returns that root,
        // so findViewById searches the whole parent.
        val view = View.inflate(context, R.layout.view_voice_room_keyboard, parentView)
        keyboard = view.findViewById(R.id.comment_keyboard) as VocieRoomKeyBoard

        TextViewUtils.initEmoticonsEditText(keyboard?.editText)

        // Both dimensions must be positive; a 4x0 grid falls back to the default adapter.
        if (gridWidth > 0 && gridHeight > 0) {
            keyboard?.setAdapter(TextViewUtils.createEmoticonAdapter(gridWidth, gridHeight, TextViewUtils.createEmoticonClickListener(keyboard?.editText)))
        } else {
            keyboard?.setAdapter(TextViewUtils.createEmoticonAdapter(TextViewUtils.createEmoticonClickListener(keyboard?.editText)))
        }

        keyboard?.addOnFuncKeyBoardListener(this)

        keyboard?.editText?.setInputCallback(object : EmotionInputDetector.InputCallback {
            override fun onTextInput(charSequence: CharSequence?, start: Int): Boolean {
                // The input is claimed (true) and the selector opened only when the filtered seat
                // list is non-empty; missing room info counts as zero, and false lets the input
                // proceed.
                if (charSequence != null && (charSequence == "@" || charSequence == "@")) {
                    val count = VoiceRoomManager.getRoomInfoManager()?.getSeatOperateListFiltered()?.size ?: 0
                    if (count > 0) {
                        showAtSelector()
                        return true
                    }
                }
                return false
            }

            override fun onDelete(): Boolean {
                return false
            }

            override fun onSelectionChanged(selStart: Int, selEnd: Int): Boolean {
                // Recorded so a later @ insertion lands at the cursor.
                atPosition = selEnd
                return false
            }
        })
    }


    /**
     * Refreshes the danmaku controls, then lays out with no height reduction.
     */
    fun reset() {
        updateNobilityState()
        updateLayout(0)
    }

    fun updateNobilityState() {
        val nobility = VoiceRoomManager.getRoomInfoManager()?.getRoomBaseInfoEntity()?.nobility

        // No nobility data, or a level below 5, hides the danmaku toggle; level 5 and above shows
        // it with the remaining barrage count.
        if (nobility == null || nobility.nobilityLevel < 5) {
            keyboard?.updateQuickReplyVisibility()
            keyboard?.setDanmakuVisible(false)

        } else {
            keyboard?.setDanmakuVisible(true)
            setBarrageCount(nobility.barrageNum)

        }
    }

    fun updateLayout(i: Int) {
        // Shows the view if it is gone, notifying first. The func height becomes the soft keyboard
        // height minus i, so 800 and 200 give 600. The soft keyboard is then hidden.
        val v = keyboard ?: return
        if (v.visibility == View.GONE) {
            eventListener?.onKeyboardShown()
            v.visibility = View.VISIBLE
        }

        v.setFuncViewHeight(v.softKeyboardHeight-i)
        v.setReduceHeight(i)
        v.hideKeyboard()

        // In quick-reply mode the hint is blanked only when danmaku is off and the field is empty.
        if (fragmentShowing) {
            val text=v.content
            if (!v.isDanmakuEnabled() && (text == null || text.isEmpty())) {
                v.editText?.setHint("")
            }
            v.showQuickReply()

        } else {
            updateHint()
            v.requestEditFocus()
        }
    }

    fun updateHint() {
        val v = keyboard
        if (v != null) {
            // A visible danmaku checkbox takes over: unchecked clears the hint, checked leaves it
            // untouched. The default hint is applied only when the box is absent or not visible
            // and the field is empty.
            val box = v.findViewById(R.id.cb_danmaku) as CheckBox?
            if (box != null && box.visibility == View.VISIBLE) {
                if (!box.isChecked) {
                    v.editText?.setHint("")
                }
                return
            }
        }
        val text = keyboard?.editText?.text.toString()
        if (text.isEmpty()) {
            keyboard?.editText?.setHint("说点什么...")

        }
    }

    fun setText(text: String?) {
        if (keyboard?.editText != null && text != null) {
            keyboard?.editText?.setText(text)
            // Puts the cursor after the new text.
            keyboard?.editText?.setSelection(text.length)
        }
    }

    fun setHint(textHint: String) {
        keyboard?.editText?.setHint(textHint)
    }

    /**
     * Acts only on a VISIBLE to GONE change, so repeated calls don't repeat onKeyboardHidden;
     * INVISIBLE views are left alone.
     */
    fun hide() {
        val v = keyboard
        if (v != null && v.visibility == View.VISIBLE) {
            v.visibility = View.GONE
            eventListener?.onKeyboardHidden()
        }
    }

    fun setSendButtonText(text: String) {
        keyboard?.setSendButtonText(text)
    }

    /**
     * Replaces the send button's click handler on each call. Online users send directly. Otherwise
     * the bind-phone check decides: its show and showError callbacks send, and its hide callback
     * opens the bind dialog.
     */
    fun setSendClickListener(callback: (String) -> Unit) {
        keyboard?.sendBtn?.setOnClickListener {
            if (SkeletonDI.appCmp().accountManager.isOnline()) {
                sendText(callback)
            } else {
                SkeletonDI.appCmp().bindPhoneChecker.checkBindPhone(3,object : LoadingController{
                    override fun show() {
                        sendText(callback)
                    }
                    override fun hide() {
                        showBindPhoneDialog()
                    }
                    override fun showError(code: Int, msg: String) {
                        sendText(callback)
                    }
                })
            }
        }
    }

    private fun showBindPhoneDialog() {
        val dialogBuilder = ConfirmDialogBuilder()
                .setContent("发送聊天信息需要绑定手机哦~")
                .setConfirmText("去绑定")
                .setCancelable(true)

        // A negative click does nothing. A positive click installs a right-button listener that
        // starts the bind-telephone intent when the app context is non-null, then cancels the
        // dialog.
        SkeletonDI.appCmp().dialogManager.showDialog(SkeletonDI.appCmp().appContext, dialogBuilder, object : DialogCallback2 {
            override fun onNegativeClick(dialogFragment: DialogWrapper?) {
            }

            override fun onPositiveClick(iBuilderDialog: DialogWrapper) {
                iBuilderDialog.setRightClickListener(View.OnClickListener {
                    SkeletonDI.appCmp().appContext?.let {
                        it.startActivity((SkeletonDI.appCmp().accountRouter.createBindTelephoneIntent(SkeletonDI.appCmp().appContext)))
                    }
                    iBuilderDialog.cancel()
                })
            }
        })
    }

    private fun sendText(callback: (String) -> Unit) {

        // When ClickGuard reports a click within 1000 ms, the press is ignored before any content
        // is read.
        if (ClickGuard.isFastClickWithin(1000)) {
            return
        }
        val content = keyboard?.editText?.text.toString()

        if (TextUtils.isEmpty(content)||TextUtils.isEmpty(content))
            ToastUtils3.show(context, "消息内容不能为空")
        else if (NumberFormatter.getWeiboLength(content) < 1)
            ToastUtils3.show(context, "你输入的文字太少了喔～")
        else if (NumberFormatter.getWeiboLength(content) > 500) {
            val over = NumberFormatter.getWeiboLength(content) - 500
            ToastUtils3.show(context, "消息内容最多500字哦，已超出$over" + "字")
        } else {
            // The field is cleared and the view hidden before the callbacks, so the captured
            // content carries the text. With danmaku enabled, listener.onSend receives it as well
            // as callback.
            keyboard?.editText?.text?.clear()
            hide()
            // danmaku messages also go to the send listener
            if (keyboard?.isDanmakuEnabled() ?: false) {
                listener?.onSend(content)
            }
            callback(content)
            setText("")
        }
    }

    /**
     * Never null; empty when the keyboard or its text is missing.
     */
    val text: String
        get() {
            return keyboard?.editText?.text?.toString() ?: ""
        }

    override fun onFuncPop(height: Int) {

    }

    /**
     * Unlike hide, this notifies and sets GONE even when the view is already gone.
     */
    override fun onFuncClose() {
        eventListener?.onKeyboardHidden()
        keyboard?.visibility = View.GONE
    }


    private fun addPendingTask(task: Cancelable) {
        pendingTasks.add(task)
    }

    /**
     * Calls cancel on every task in pendingTasks; the list keeps its entries.
     */
    fun runPendingTasks() {
        for (task in pendingTasks) {
            task.cancel()
        }
    }

    /**
     * The quick-reply view is created and its tab set up only on the first call. Later calls reuse
     * it, and their fragmentManager argument is unused.
     */
    fun show(fragmentManager: FragmentManager) {
        fragmentShowing = true

        keyboard?.showQuickReply()

        if (atFragment == null) {
            atFragment = SkeletonDI.appCmp().orderModule.createQuickReplyView()
            atFragment?.setResultCallback(object : ResultCallback3 {
                // A picked reply replaces the whole text, keeps the quick-reply panel shown and
                // hides the soft keyboard.
                override fun onResult(content: String) {
                    keyboard?.requestEditFocus()
                    setText(content)
                    keyboard?.showQuickReply()
                    keyboard?.hideKeyboard()
                }
            })
            keyboard?.setupQuickReplyTab(fragmentManager, atFragment as Fragment)
        }
    }

    /**
     * atFragment is kept, so a later show does not recreate it.
     */
    fun close() {
        fragmentShowing = false
        keyboard?.hideQuickReply()
    }

    val isShowing: Boolean
        get() = fragmentShowing

    /**
     * Text is inserted before reset. The soft keyboard is requested 100 ms later through the edit
     * text, and only if setFragmentManager was called.
     */
    fun showAtKeyboard(name: String?) {
        insertAtText(name)
        reset()
        val showAtKeyBorad = object : Runnable {
            override fun run() {
                if (fragmentManager != null) {
                    SoftKeyboardUtils.focusAndShowKeyboard(keyboard?.editText)
                }
            }
        }
        keyboard?.editText?.postDelayed(showAtKeyBorad, 100)
    }

    private fun insertAtText(name: String?) {
        // Null or one-character names leave the text unchanged. With content "hi there",
        // atPosition 2 and name "Bob", the result is "hi@Bob  there" with the cursor at 2+4+1=7,
        // just after the added space.
        if (name != null && name.length>1) {
            val newName = "@$name"
            val content = text!!
            // With the cursor at the end, setText appends and moves the cursor to the end.
            if (atPosition == content.length) {
                setText(content+newName + " ")
            } else {
                val left = content.subSequence(0, atPosition)
                val right = content.subSequence(atPosition, content.length)
                val newPosition = atPosition + newName.length + 1
                keyboard?.editText?.setText("$left$newName $right")
                keyboard?.editText?.setSelection(newPosition)
            }
        }
    }

    fun showAtSelector() {
        // Does nothing until setFragmentManager is called. A dismissal reopens the keyboard with
        // null, so nothing is inserted.
        fragmentManager?.let {
            AtDialogFragment.show(it, object : AtDialogFragment.Callback2 {
                override fun onSelected(name: String?) {
                    showAtKeyboard(name)
                }

                override fun onDismissed() {
                    showAtKeyboard(null)
                }
            })
        }
    }

    fun decrementBarrageNum() {
        // Lowers the stored barrageNum by one, so 3 becomes 2. The write is skipped when there is
        // no nobility, and the displayed count is not refreshed here.
        var num = VoiceRoomManager.getRoomInfoManager()?.getNobility()?.barrageNum ?: 1
        VoiceRoomManager.getRoomInfoManager()?.getNobility()?.barrageNum = --num
    }

    fun setBarrageCount(count: Int) {
        // Negative counts are shown as 0.
        keyboard?.setSendDanmakuNumber(if (count <= 0) 0 else count)
    }


    /**
     * sendText calls onSend only when danmaku is enabled.
     */
    interface MessageSendListener {
        fun onSend(text: String)
    }


}
