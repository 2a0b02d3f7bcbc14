/*
 * Binds the receiver-side chat row for dice adventure messages. isForViewType decides which
 * messages use this layout, then convert fills the row: the base class binds the shared parts,
 * base helpers load the avatars and sender click, and a tap on the card either shows a toast or
 * opens the game, depending on fromMessagePage.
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

import im.coco.sdk.message.CocoMessage

class DiceAdventureReceiverItem(var context: Context, var itemCallback: ChatRoomView, var tagName: String, var fromMessagePage: Boolean) : BaseMessageProvider(context, itemCallback) {

    override fun getItemViewLayoutId(): Int {
        return R.layout.im_message_dice_adventure_msg_receiver
    }

    override fun isForViewType(message: RenviLinWrapMessage?, position: Int): Boolean {
        // Matches only type 5005 messages whose receiverId equals the current user's bid; a null
        // wrapper or inner message gives false.
        return message != null && message.cocoMessage != null && message.cocoMessage.messageType == 5005 && TextUtils.equals(currentUser.bid, message.cocoMessage?.receiverId)
    }

    override fun convert(holder: ViewHolder?, message: RenviLinWrapMessage?, position: Int) {
        super.convert(holder, message, position)

        val cocoMessage = message?.cocoMessage
        // The as? cast gives null for any other message class; the helpers then get null and the
        // game id falls back to "".
        val diceAdventureMessage = cocoMessage as? DiceAdventureMessage
        loadAvatar(diceAdventureMessage, holder?.getView<ImageView>(R.id.iv_avatar))
        loadAvatarFromSender(diceAdventureMessage, holder?.getView<ImageView>(R.id.iv_avatar_box))
        bindSenderClick(diceAdventureMessage, holder?.getView<View>(R.id.iv_avatar), tagName)

        holder?.getView<View>(R.id.iv_send_fail)?.setOnClickListener { messageHelper.showRenviLinMessage(message) }

        holder?.getView<View>(R.id.iv)?.setOnClickListener {
            // Repeat taps on the same view id within 2000 ms are ignored. The fragment manager is
            // null when the context is not an AppCompatActivity.
            if (!ClickGuard.isFastDoubleClickById(it.id, 2000)) {
                if (fromMessagePage) {
                    SkeletonDI.getInstance().getToastUtil().showToast("请在消息页查看")
                } else {
                    SkeletonDI.getInstance().orderMod()
                            .openDiceAdventure(
                                    (context as? AppCompatActivity)?.supportFragmentManager,
                                    diceAdventureMessage?.receiverId,
                                    diceAdventureMessage?.diceAdventureInfoEntity?.gameId
                                            ?: "")
                }
            }
        }
    }
}
