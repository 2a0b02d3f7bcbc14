/*
 * Renders a game-account chat message sent by the current user, using the sender layout. It
 * matches a message with messageType 5007 on senderId where the receiver row matches on
 * receiverId. convert binds the category title, icon and account name from the GameAccountMessage
 * entity and wires a copy-to-clipboard control.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.privetix.imlibrary.R
import com.privetix.imlibrary.im.message.GameAccountMessage
import com.privetix.imlibrary.im.message.RenviLinWrapMessage

class GameAccountSenderItem(
    var context: Context,
    _itemCallback: ChatRoomView,
    _tagName: String
) : BaseMessageProvider(context, _itemCallback) {
    var itemCallback = _itemCallback
    var tagName = _tagName

    override fun getItemViewLayoutId(): Int {
        return R.layout.im_message_game_account_msg_sender
    }

    override fun isForViewType(data: RenviLinWrapMessage?, position: Int): Boolean {
        if (data?.cocoMessage != null) {
            if (data?.cocoMessage!!.messageType == 5007) {
                // This provider claims the row only for messageType 5007 with a bid equal to
                // senderId; TextUtils.equals treats two null ids as equal.
                return TextUtils.equals(getCurrentUser().bid, data.cocoMessage!!.senderId)
            }
        }
        return false
    }

    override fun convert(helper: ViewHolder?, data: RenviLinWrapMessage?, position: Int) {
        super.convert(helper, data, position)
        // Any other message class makes the as? cast yield null, so gameAccount is null and the
        // texts and icon below bind null.
        var gameAccountMessage = data?.cocoMessage as? GameAccountMessage
        var gameAccount = gameAccountMessage?.gameAccountMessageEntity
        // With categoryName null, the formatted title contains the text null.
        var title =
            helper?.itemView?.context?.getString(R.string.im_my_game_account, gameAccount?.categoryName)
        // The avatar views are loaded without the message, through loadPortrait and loadAvatarBox;
        // of the three avatar calls, only bindSenderClick receives cocoMessage.
        loadPortrait(helper?.itemView?.findViewById<ImageView>(R.id.iv_avatar))
        loadAvatarBox(helper?.itemView?.findViewById<ImageView>(R.id.iv_avatar_box))
        bindSenderClick(data?.cocoMessage, helper?.itemView?.findViewById<View>(R.id.iv_avatar), tagName)

        helper?.itemView?.findViewById<TextView>(R.id.tvItemGameAccountCategoryName)?.text = title
        SkeletonDI.appCmp().imageLoader.loadImage(
            gameAccount?.categoryIcon,
            helper?.itemView?.findViewById<ImageView>(R.id.ivItemGameAccountCategoryIcon),
        )
        helper?.itemView?.findViewById<TextView>(R.id.tvItemGameAccountName)?.text = gameAccount?.accountName

        // Set again on each bind, this listener copies the accountName captured from the current
        // message, or an empty string when it is null. It shows the success toast only if a
        // ClipboardManager was returned.
        helper?.itemView?.findViewById<TextView>(R.id.tvClickToCopyAccount)?.setOnClickListener {

            var clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("", gameAccount?.accountName ?: ""))
                SkeletonDI.appCmp().toaster.show(context.getString(R.string.im_copy_account_success))
            }
        }
    }
}
