/*
 * Drives a topic input keyboard that is inflated into the given container. It shows and hides the
 * keyboard, reports those transitions to a KeyboardListener, and passes non-empty typed text to a
 * SendListener. Construction inflates the view and hides it straight away. Because listeners are
 * set afterwards, that first hide is never reported. Sizing is applied on every show call. onShow
 * and onHide fire only when visibility actually changes, except in onFuncClose.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.privetix.aipaikeyboard.emotion.widget.FuncLayout
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.view.widget.RadioRoomTopicKeyboard

class RadioRoomTopicController(private var context: Context, private var container: ViewGroup) : FuncLayout.OnFuncKeyboardListener {

    private var keyboard: RadioRoomTopicKeyboard? = null
    private var keyboardStateListener: KeyboardListener? = null
    private var sendListener: SendListener? = null

    init {
        initView()
        hide()
    }

    fun setKeyboardStateListener(event: KeyboardListener) {
        keyboardStateListener = event
    }

    fun setSendListener(listener: SendListener) {
        sendListener = listener
    }

    private fun initView() {
        // Inflating with the container as root attaches the layout and returns the container, so
        // the keyboard is looked up inside it.
        keyboard = View.inflate(context, R.layout.view_topic_keyboard, container).findViewById(R.id.topic_keyboard)
        TextViewUtils.initEmoticonsEditText(keyboard?.editText)
        keyboard?.addFuncKeyboardListener(this)
        keyboard?.sendView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // 去掉换行符和首尾空白
                var content = keyboard?.content?.replace(Regex("\\n"), "")?.trim { it <= ' ' }.orEmpty()
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShortToast(context, "话题内容不能为空")
                } else {
                    sendListener?.onSend(content)
                    // Only the keyboard's own reset runs here; this controller does not change
                    // visibility after a send.
                    keyboard?.reset()
                }
            }
        })
    }

    private fun resetAndHide() {
        keyboard?.reset()
        keyboard?.visibility = View.GONE
        setContent("")

    }

    fun show() {
        showWithReducedHeight(0)
    }

    fun showWithReducedHeight(reduceHeight: Int) {
        if (keyboard != null && keyboard?.visibility == View.GONE) {
            if (keyboardStateListener != null) {
                keyboardStateListener?.onShow()
            }
            keyboard?.visibility = View.VISIBLE
        }
        keyboard?.apply {
            // Recomputed on each call: a soft keyboard height of 600 with reduceHeight 100 gives a
            // panel height of 500.
            setFuncViewHeight(softKeyboardHeight - reduceHeight)
            setReduceHeight(reduceHeight)
            adjustLayout()

            if (content.isEmpty()) {
                editText?.hint = "输入话题，不超过12个字..."
            }

            showKeyboard()
        }

    }

    fun setContent(content: String?) {
        // A null content is ignored and does not clear the field; pass an empty string to clear
        // it.
        if (keyboard?.editText == null || content == null) {
            return
        }
        keyboard?.editText?.setText(content)
        keyboard?.editText?.setSelection(content.length)
    }

    fun hide() {
        val visible = keyboard?.visibility
        if (keyboard != null && visible == View.VISIBLE) {
            keyboard?.visibility = View.GONE
            if (keyboardStateListener != null) {
                keyboardStateListener?.onHide()
            }
        }
    }

    override fun onFuncClose() {
        // Unlike hide, this notifies onHide even when the keyboard was already gone.
        keyboardStateListener?.onHide()
        keyboard?.visibility = View.GONE
    }

    override fun onFuncPop(height: Int) {

    }

    interface SendListener {
        fun onSend(content: String)
    }

}
