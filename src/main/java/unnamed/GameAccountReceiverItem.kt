/*
 * Renders a received chat message for the game-account type. isForViewType claims a message whose
 * messageType is 5007 when the current user's bid equals its receiverId. convert then fills the
 * row with the avatar views, a title built from the account's category name, the category icon and
 * the account name. A copy control on the row puts the account name on the system clipboard.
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

class GameAccountReceiverItem(
    var context: Context,
    _itemCallback: ChatRoomView,
    _tagName: String
) : BaseMessageProvider(context, _itemCallback) {
    /**
     * Stored but not read in this class; bindSenderClick receives tagName, not this field.
     */
    var itemCallback = _itemCallback
    var tagName = _tagName

    override fun getItemViewLayoutId(): Int {
        return R.layout.im_message_game_account_msg_receiver
    }

    override fun isForViewType(data: RenviLinWrapMessage?, position: Int): Boolean {
        if (data?.cocoMessage != null) {
            if (data?.cocoMessage!!.messageType == 5007) {
                // TextUtils.equals also returns true when both ids are null, so a message without
                // a receiverId matches a user without a bid.
                return TextUtils.equals(getCurrentUser().bid, data.cocoMessage!!.receiverId)
            }
        }
        return false
    }

    override fun convert(helper: ViewHolder?, data: RenviLinWrapMessage?, position: Int) {
        super.convert(helper, data, position)
        // The as? cast yields null for any other message class, leaving gameAccount null so every
        // field below binds null.
        var gameAccountMessage = data?.cocoMessage as? GameAccountMessage
        var gameAccount = gameAccountMessage?.gameAccountMessageEntity
        // The category name is a format argument; a null name is formatted as the text null rather
        // than left out.
        var title =
            helper?.itemView?.context?.getString(R.string.im_my_game_account, gameAccount?.categoryName)
        loadAvatar(data?.cocoMessage, helper?.itemView?.findViewById<ImageView>(R.id.iv_avatar))
        loadAvatarFromSender(data?.cocoMessage, helper?.itemView?.findViewById<ImageView>(R.id.iv_avatar_box))
        bindSenderClick(data?.cocoMessage, helper?.itemView?.findViewById<View>(R.id.iv_avatar), tagName)

        helper?.itemView?.findViewById<TextView>(R.id.tvItemGameAccountCategoryName)?.text = title
        SkeletonDI.appCmp().imageLoader.loadImage(
            gameAccount?.categoryIcon,
            helper?.itemView?.findViewById<ImageView>(R.id.ivItemGameAccountCategoryIcon),
        )
        helper?.itemView?.findViewById<TextView>(R.id.tvItemGameAccountName)?.text = gameAccount?.accountName

        // The listener is replaced on every bind and captures this bind's gameAccount, so a
        // recycled row copies the account it currently shows.
        helper?.itemView?.findViewById<TextView>(R.id.tvClickToCopyAccount)?.setOnClickListener {

            var clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            if (clipboard != null) {
                // A null accountName copies an empty string; the toast appears only when the
                // clipboard service was obtained.
                clipboard.setPrimaryClip(ClipData.newPlainText("", gameAccount?.accountName ?: ""))
                SkeletonDI.appCmp().toaster.show(context.getString(R.string.im_copy_account_success))
            }
        }
    }
}
