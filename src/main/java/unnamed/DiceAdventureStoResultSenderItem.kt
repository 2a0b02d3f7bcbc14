/*
 * Renders dice adventure result messages of type 2016 sent by the current user. It uses the same
 * one-time animation flow as the receiver-side result row. While playStatus is 0 the animated
 * image plays, then the callback marks it 1, saves the message JSON through the message service
 * and shows the static image. The avatar comes from the current user, not from the message.
 */
package unnamed

import android.content.Context
import android.text.TextUtils

import com.privetix.imlibrary.R
import com.privetix.imlibrary.im.message.DiceAdventureSTOResultMessage
import com.privetix.imlibrary.im.message.RenviLinWrapMessage
import com.privetix.ui.view.WebPImageView

class DiceAdventureStoResultSenderItem(var context: Context, var itemCallback: ChatRoomView, var tagName: String) : BaseMessageProvider(context, itemCallback) {

    override fun getItemViewLayoutId(): Int {

        return R.layout.im_message_dice_adventure_result_msg_sender
    }

    override fun isForViewType(message: RenviLinWrapMessage?, position: Int): Boolean {

        // message type 2016 sent by the current user
        return message?.cocoMessage != null && message!!.cocoMessage.messageType == 2016
                &&TextUtils.equals(currentUser.bid,message?.cocoMessage?.senderId)

    }

    override fun convert(holder: ViewHolder?, wrapMessage: RenviLinWrapMessage?, position: Int) {

        super.convert(holder, wrapMessage, position)

        val message:DiceAdventureSTOResultMessage?=wrapMessage?.cocoMessage as? DiceAdventureSTOResultMessage
        val imgUrl = message?.image ?: ""
        val staticImgUrl = message?.staticImage ?: ""
        holder?.getView<WebPImageView>(R.id.iv)?.let { view ->

            if (message?.playStatus == 0) {
                // Only a non-null message with playStatus 0 reaches this branch, so the callback
                // can use message without a null check.
                VoiceRoomAnimManager.instance.loadImageWithSize(context, view, imgUrl,
                    1
                ) {
                    // Set before toJson so the persisted content records the play, and the next
                    // bind goes straight to the static image.
                    message.playStatus=1
                    //保存播放状态
                    val content = SkeletonDI.appCmp().jsonParser.toJson(message)
                    // The record is looked up by sender id and message id, which for this row is
                    // the current user's own message.
                    val userMessage = wrapMessage!!.cocoMessage
                    ImComponentHolder.getMessageService().updateTalkTextPair(userMessage.senderId, userMessage.messageId, content)
                    SkeletonDI.appCmp().imageLoader.loadImage(staticImgUrl, view)
                }
            } else {
                SkeletonDI.appCmp().imageLoader.loadImage(staticImgUrl, view)
            }


            // These bindings run only when the iv view exists. Unlike the receiver row, no
            // send-failure click is bound here.
            loadPortrait(holder?.getView(R.id.iv_avatar))
            loadAvatarBox(holder?.getView(R.id.iv_avatar_box))
            bindSenderClick(message, holder?.getView(R.id.iv_avatar), tagName)

        }
    }
}
