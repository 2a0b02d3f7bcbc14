/*
 * Renders dice adventure invitations of type 5005 sent by the current user. Each bind refreshes
 * the send and read status and the current user's portrait and avatar box. It also wires three
 * clicks: sender avatar, send-failure icon and the card image. The card click can open the dice
 * adventure for the message's receiver and game, subject to a click guard and the inMessagePage
 * flag.
 */
package unnamed

import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.privetix.imlibrary.R
import com.privetix.imlibrary.im.message.DiceAdventureMessage
import com.privetix.imlibrary.im.message.RenviLinWrapMessage

/**
 * inMessagePage is fixed per provider instance and decides whether a card click opens the game or
 * only shows a toast.
 */
class DiceAdventureSenderItem(var context: Context, var itemCallback: ChatRoomView, var tagName: String,var inMessagePage:Boolean) : BaseMessageProvider(context, itemCallback) {

    override fun getItemViewLayoutId(): Int {

        return R.layout.im_message_dice_adventure_msg_sender
    }

    override fun isForViewType(message: RenviLinWrapMessage?, position: Int): Boolean {

        // message type 5005 sent by the current user
        return message?.cocoMessage != null && message!!.cocoMessage.messageType == 5005
                &&TextUtils.equals(currentUser.bid,message?.cocoMessage?.senderId)

    }

    override fun convert(holder: ViewHolder?, wrapMessage: RenviLinWrapMessage?, position: Int) {

        super.convert(holder, wrapMessage, position)

        val message:DiceAdventureMessage?=wrapMessage?.cocoMessage as? DiceAdventureMessage

        updateSendStatus(message,holder)

        updateReadStatus(message,holder)

        loadPortrait(holder?.getView<ImageView>(R.id.iv_avatar))
        loadAvatarBox(holder?.getView<ImageView>(R.id.iv_avatar_box))
        bindSenderClick(message, holder?.getView<View>(R.id.iv_avatar), tagName)
        holder?.getView<View>(R.id.iv_send_fail)?.setOnClickListener(View.OnClickListener {
            messageHelper.showRenviLinMessage(wrapMessage)
        })
        holder?.getView<View>(R.id.iv)?.setOnClickListener(View.OnClickListener {

            // If ClickGuard reports a fast repeat for this view id, with 2000 passed as its
            // window, the click is dropped.
            if (ClickGuard.isFastDoubleClickById(it.id,2000)){
                return@OnClickListener
            }
            // When inMessagePage is true, the user only gets a toast and the game is not opened.
            if (inMessagePage){
                SkeletonDI.appCmp().toastHelper.showToast("请在消息页查看")
                return@OnClickListener
            }

            // The fragment manager is null when context is not an AppCompatActivity. A missing
            // game id is passed as an empty string, never null.
            SkeletonDI.appCmp().diceAdventureManager.openDiceAdventure((context as? AppCompatActivity)?.supportFragmentManager,message?.receiverId,message?.diceAdventureInfoEntity?.gameId?:"")

        })
    }
}
