/*
 * Inflates a comment input panel with an emoticon keyboard into the given ViewGroup, then controls
 * its visibility, its text and its send button. The constructors build the panel and leave it
 * hidden. A caller then binds the send button with sendComment or sendReply and opens the panel
 * with show or showKeyboard. A tap on send checks the text, submits it through
 * StarPresaleBusiness, and reports the outcome through SendCallback, which resets the panel and
 * passes the outcome to the caller's CommentCallback. Visibility changes go to an optional
 * KeyboardListener, and each submitted request is kept so that notifyCallbacks can cancel it.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.privetix.aipaikeyboard.emotion.widget.FuncLayout
import com.privetix.aipaikeyboard.keyboard.CommentEmoticonsKeyBoard
import com.privetix.hunter.starpresale.R
import com.privetix.hunter.starpresale.model.CommentCallback
import com.privetix.hunter.starpresale.model.entity.EventCommentReplysEntity

class EventCommentKeyboard : FuncLayout.OnFuncKeyBoardListener {

    private var context: Context
    private var viewGroup: ViewGroup

    /**
     * The emoticon grid is sized only when both columns and rows are above zero; otherwise
     * initView uses the adapter's default layout.
     */
    private var emoticonColumns: Int = 0
    private var emoticonRows: Int = 0

    private var visibilityListener: KeyboardListener? = null
    private var keyboard: CommentEmoticonsKeyBoard? = null
    /**
     * Gets one wrapper for each submitted send, added in SendClickListener.onClick.
     */
    private val callbacks: MutableList<Cancelable> = ArrayList()

    /**
     * Resolved on first access, which happens on the first send that passes the checks.
     */
    private val presaleBusiness by lazy {
        StarPresaleBusiness.instance
    }

    constructor(context: Context, viewGroup: ViewGroup) {
        this.context = context
        this.viewGroup = viewGroup
        initView()
        // A listener cannot be set before the constructor finishes, so this hide never reports
        // onKeyboardHidden.
        hide()
    }

    constructor(context: Context, viewGroup: ViewGroup, column: Int, row: Int) {
        this.context = context
        this.viewGroup = viewGroup
        this.emoticonColumns = column
        this.emoticonRows = row
        initView()
        hide()
    }

    fun setVisibilityListener(keyboardVisibilityListener: KeyboardListener?) {
        this.visibilityListener = keyboardVisibilityListener
    }

    fun getVisibilityListener() : KeyboardListener? {
        return visibilityListener
    }

    private fun initView() {
        // Passing viewGroup as root attaches the inflated layout to it; the returned view is then
        // searched for the keyboard.
        val keyboardView = View.inflate(context, R.layout.view_event_comment_keyboard, viewGroup)
        keyboard = keyboardView.findViewById<View>(R.id.comment_keyboard) as CommentEmoticonsKeyBoard
        TextViewUtils.initEmoticonsEditText(keyboard?.editText)
        if (emoticonColumns > 0 && emoticonRows > 0) {
            keyboard?.setAdapter(TextViewUtils.createEmoticonAdapter(emoticonColumns, emoticonRows, TextViewUtils.createEmoticonClickListener(keyboard?.editText)))
        } else {
            keyboard?.setAdapter(TextViewUtils.createEmoticonAdapter(TextViewUtils.createEmoticonClickListener(keyboard?.editText)))
        }

        keyboard?.addFuncViewListener(this)
    }

    fun show() {
        showKeyboard(0)
    }

    fun showKeyboard(reduceHeight: Int) {
        val status = keyboard?.visibility
        // onKeyboardShown fires only when the panel goes from GONE to VISIBLE, so repeated calls
        // while it is open only resize it and reopen the soft input.
        if (status != null && status == View.GONE) {
            keyboard?.visibility = View.VISIBLE
            if (visibilityListener != null) {
                visibilityListener?.onKeyboardShown()
            }
        }

        // 显示输入法
        keyboard?.also {
            // The function panel shrinks by reduceHeight; for example, a soft keyboard height of
            // 800 with reduceHeight 100 gives 700.
            it.setFuncViewHeight(it.softKeyboardHeight - reduceHeight)
            it.setReduceHeight(reduceHeight)
            it.showSoftInput()
        }
    }

    fun setContent(content: String?) {
        // A null content leaves the field unchanged; otherwise the cursor is placed after the last
        // character.
        if (keyboard?.editText != null && content != null) {
            keyboard?.editText?.setText(content)
            keyboard?.editText?.setSelection(content.length)
        }
    }

    fun setHint(textHint: String) {
        keyboard?.editText?.hint = textHint
    }

    fun hide() {
        val status = keyboard?.visibility
        // onKeyboardHidden fires only when the panel goes from VISIBLE to GONE.
        if (keyboard != null && status != null && status == View.VISIBLE) {
            keyboard?.visibility = View.GONE
            if (visibilityListener != null) {
                visibilityListener?.onKeyboardHidden()
            }
        }
    }

    fun sendComment(eventId: String, callback: CommentCallback?) {
        bindSendButton(true, eventId, null, callback)
    }

    fun sendReply(eventId: String, replyId: String?, callback: CommentCallback?) {
        bindSendButton(false, eventId, replyId, callback)
    }

    private fun bindSendButton(isComment: Boolean, eventId: String, replyId: String?, callback: CommentCallback?) {
        // Each call replaces the previous click listener, so the last sendComment or sendReply
        // decides which event and reply the next tap targets; sendComment passes a null replyId.
        keyboard?.sendBtn?.setOnClickListener(SendClickListener(
                this, callback, eventId, replyId))
    }

    private class SendClickListener(private val eventKeyboard: EventCommentKeyboard,
                                    private val callback: CommentCallback?,
                                    private val eventId: String,
                                    private val replyId: String?) : View.OnClickListener {

        override fun onClick(v: View?) {
            // A tap that the guard reports as too fast, with a window of 1000, is dropped before
            // any check or request.
            if (ClickGuard.isFastClickWithin(1000)) {
                return
            }
            // Newlines are removed and the text is trimmed of characters up to a space; for
            // example, "  hi\nthere " becomes "hithere".
            val content = eventKeyboard.keyboard?.editText?.text.toString()
                    .replace("\\n".toRegex(), "").trim { it <= ' ' }
            // The soft input closes before the checks, so it also closes when the text is
            // rejected.
            eventKeyboard.keyboard?.closeSoftInput()
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content)) {
                ToastUtils3.showShortToast(eventKeyboard.context, "评论内容不能为空")
                return
            }
            // The displayed length must be from 2 to 500. Above 500, the toast gives the excess;
            // for example, 503 reports 3 over.
            if (SkeletonDI.appCmp().textHelper().getDisplayLength(content) < 2) {
                ToastUtils3.showShortToast(eventKeyboard.context, "你输入的文字太少了喔～")
                return
            } else if (SkeletonDI.appCmp().textHelper().getDisplayLength(content) > 500) {
                ToastUtils3.showShortToast(eventKeyboard.context, "评论内容最多500字哦，已超出" + (SkeletonDI.appCmp().textHelper().getDisplayLength(content) - 500) + "字")
                return
            }

            // submit the comment
            val listener = SendCallback(this)
            // The wrapped request is stored through addCallback so notifyCallbacks can cancel it.
            // Any error is logged and reported as code -111 with a fixed message.
            eventKeyboard.addCallback(DisposableWrapper(RxUtils.subscribeBy(eventKeyboard.presaleBusiness.getCommentReplies(eventId, content, replyId), {
                throwable: Throwable ->
                    Logger2.info("jdoe", "EventCommentManager.showSendBtn get comment detail error " + throwable.message)
                    listener.onFailure(-111, "评论失败，请稍后再试")
            }) {
                entity -> listener.onSuccess(entity)
            }))
        }

        class SendCallback(private val listener: SendClickListener) : CommentCallback {

            override fun onSuccess(comments: EventCommentReplysEntity?) {
                // Clears the input and hides the layout directly, so onKeyboardHidden is not fired
                // on this path.
                listener.eventKeyboard.keyboard?.reset()
                listener.eventKeyboard.keyboard?.visibility = View.GONE
                ToastUtils3.showShortToast(listener.eventKeyboard.context, "评论成功")

                // The caller's callback is notified only after the panel is reset and the success
                // toast is shown.
                listener.callback?.onSuccess(comments)
            }

            override fun onFailure(code: Int, message: String?) {
                // Failures leave the panel and its text as they are, so the user can send again.
                ToastUtils3.showShortToast(listener.eventKeyboard.context, message)
                listener.callback?.onFailure(code, message)
            }
        }
    }

    /**
     * @return the text currently in the input field
     */
    fun getInputText(): String {
        // If the keyboard or its editText is null, Kotlin's toString on null gives the string
        // "null".
        return keyboard?.editText?.text.toString()
    }

    /**
     * Unlike hide, this notifies the listener first and does so whatever the current visibility
     * is.
     */
    override fun onFuncClose() {
        visibilityListener?.onKeyboardHidden()
        keyboard?.visibility = View.GONE
    }

    override fun onFuncPop(height: Int) {}

    private fun addCallback(callback: Cancelable) {
        callbacks.add(callback)
    }

    /**
     * Calls cancel on every wrapper collected so far, including those whose requests have already
     * finished.
     */
    fun notifyCallbacks() {
        for (callback in callbacks) {
            callback.cancel()
        }
    }
}
