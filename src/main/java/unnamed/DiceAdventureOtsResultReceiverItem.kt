/*
 * Renders dice adventure result messages of type 2017 that the current user received. If the
 * message's playStatus is 0, the animated image is loaded through VoiceRoomAnimManager. Its
 * callback sets playStatus to 1, writes the message back as JSON through the message service, and
 * swaps in the static image. Any other status shows only the static image. Avatar, avatar box,
 * sender click and the send-failure click are bound inside the same block, so they are skipped
 * when the row has no iv view.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.View

import com.privetix.imlibrary.R
import com.privetix.imlibrary.im.message.DiceAdventureOTSResultMessage
import com.privetix.imlibrary.im.message.RenviLinWrapMessage
import com.privetix.ui.view.WebPImageView

class DiceAdventureOtsResultReceiverItem(var context: Context, var itemCallback: ChatRoomView, var tagName: String) : BaseMessageProvider(context, itemCallback) {

    override fun getItemViewLayoutId(): Int {

        return R.layout.im_message_dice_adventure_result_msg_receiver
    }

    override fun isForViewType(message: RenviLinWrapMessage?, position: Int): Boolean {

        // message type 2017 addressed to the current user
        return message?.cocoMessage != null && message!!.cocoMessage.messageType == 2017
                &&TextUtils.equals(currentUser.bid,message?.cocoMessage?.receiverId)

    }

    override fun convert(holder: ViewHolder?, wrapMessage: RenviLinWrapMessage?, position: Int) {

        super.convert(holder, wrapMessage, position)

        // as? yields null for any other message class; every later access is null-safe, so such a
        // row gets no animation.
        val message:DiceAdventureOTSResultMessage?=wrapMessage?.cocoMessage as? DiceAdventureOTSResultMessage
        val imgUrl = message?.image ?: ""
        val staticImgUrl = message?.staticImage ?: ""
        holder?.getView<WebPImageView>(R.id.iv)?.let { view ->

            if (message?.playStatus == 0) {
                VoiceRoomAnimManager.instance.loadImageWithSize(context, view, imgUrl,
                    1
                ) {
                    // playStatus is set before serializing so the stored JSON already carries 1
                    // and a later bind takes the static branch.
                    message.playStatus=1
                    //保存播放状态
                    val content = SkeletonDI.appCmp().jsonParser.toJson(message)
                    // This cannot be null here, because message was cast from wrapMessage and is
                    // non-null in this branch.
                    val userMessage = wrapMessage!!.cocoMessage
                    // The stored content is replaced for the record keyed by this sender id and
                    // message id.
                    ImComponentHolder.getMessageService().updateTalkTextPair(userMessage.senderId, userMessage.messageId, content)
                    SkeletonDI.appCmp().imageLoader.loadImage(staticImgUrl, view)
                }
            } else {
                SkeletonDI.appCmp().imageLoader.loadImage(staticImgUrl, view)
            }


            // The avatar comes from the message's sender data, unlike the sender-side rows that
            // load the current user's portrait.
            loadAvatar(message, holder?.getView(R.id.iv_avatar))
            loadAvatarFromSender(message, holder?.getView(R.id.iv_avatar_box))
            bindSenderClick(message, holder?.getView(R.id.iv_avatar), tagName)

            holder?.getView<View>(R.id.iv_send_fail)?.setOnClickListener {
                messageHelper.showRenviLinMessage(wrapMessage)
            }
        }
    }
}
