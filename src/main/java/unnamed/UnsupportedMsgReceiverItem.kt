/*
 * Renders a chat row for a type 2 message from someone other than the current user, showing the
 * fixed warning string in place of any content. convert binds the base first, then sets the
 * warning. Next it styles the bubble by msgLevel and loads the sender's avatar and avatar box from
 * the message. Last it binds the avatar click.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import com.privetix.imlibrary.R
import com.privetix.imlibrary.im.message.RenviLinWrapMessage

import java.text.ParseException

/**
 * 收到的不支持消息
 */
class UnsupportedMsgReceiverItem(context: Context?, itemCallback: ChatRoomView?, private val warning: String, val tagName: String)
    : BaseMessageProvider(context, itemCallback) {
    override fun getItemViewLayoutId(): Int {
        return R.layout.im_message_unsupport_receiver
    }

    override fun isForViewType(data: RenviLinWrapMessage?, position: Int): Boolean {
        // TextUtils.equals is negated, so this claims only messages whose senderId differs from
        // currentUser.bid.
        return data?.cocoMessage != null && data.cocoMessage?.messageType == 2
                && !TextUtils.equals(currentUser.bid, data.cocoMessage?.senderId)
    }

    @Throws(ParseException::class)
    override fun convert(helper: ViewHolder?, message: RenviLinWrapMessage?, position: Int) {
        super.convert(helper, message, position)

        TextViewUtils.setText(helper?.getView<TextView>(R.id.tv_content), warning)

        val cocoMessage = message?.cocoMessage
        // A missing message or msgLevel falls back to level 0. The false flag is where the sender
        // item passes true.
        applyTextBubbleStyle(helper?.getView(R.id.tv_content), cocoMessage?.msgLevel?:0, false)

        loadAvatar(cocoMessage, helper?.getView(R.id.iv_avatar))
        loadAvatarFromSender(cocoMessage, helper?.getView(R.id.iv_avatar_box))
        bindSenderClick(cocoMessage, helper?.getView(R.id.iv_avatar), tagName)
    }

}
