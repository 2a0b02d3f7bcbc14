/*
 * Renders a chat row for a type 2 message sent by the current user, showing the fixed warning
 * string in place of any content. convert binds the base, sets the warning and styles the bubble
 * with the true flag. It then adds send and read status, the user's own portrait and avatar box,
 * an avatar click and a handler on the failure icon.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.privetix.imlibrary.R
import com.privetix.imlibrary.im.message.RenviLinWrapMessage

import java.text.ParseException

/**
 * 发出的不支持消息
 */
class UnsupportedMsgSenderItem(context: Context?, itemCallback: ChatRoomView?, private val warning: String, val tagName: String)
    : BaseMessageProvider(context, itemCallback) {
    override fun getItemViewLayoutId(): Int {
        return R.layout.im_message_unsupport_sender
    }

    override fun isForViewType(data: RenviLinWrapMessage?, position: Int): Boolean {
        // This is the same type test as UnsupportedMsgReceiverItem without the negation, so a type
        // 2 message goes to exactly one of the two.
        return data?.cocoMessage != null && data.cocoMessage?.messageType == 2
                && TextUtils.equals(currentUser.bid, data.cocoMessage?.senderId)
    }

    @Throws(ParseException::class)
    override fun convert(helper: ViewHolder?, messageModel: RenviLinWrapMessage?, position: Int) {
        super.convert(helper, messageModel, position)

        TextViewUtils.setText(helper?.getView<TextView>(R.id.tv_content), warning)

        val cocoMessage = messageModel?.cocoMessage
        // msgLevel falls back to 0 when the message or level is null.
        applyTextBubbleStyle(helper?.getView(R.id.tv_content), cocoMessage?.msgLevel?:0, true)

        // Only this sender-side row binds status; the receiver rows shown here do not.
        updateSendStatus(cocoMessage, helper)
        updateReadStatus(cocoMessage, helper)

        // No message is passed, so the portrait and box cannot come from cocoMessage.
        loadPortrait(helper?.getView(R.id.iv_avatar))
        loadAvatarBox(helper?.getView(R.id.iv_avatar_box))
        bindSenderClick(cocoMessage, helper?.getView(R.id.iv_avatar), tagName)
        // Passes the whole wrapped message, which may be null, to showRenviLinMessage.
        helper?.getView<View>(R.id.iv_send_fail)?.setOnClickListener { messageHelper.showRenviLinMessage(messageModel) }
    }
}
