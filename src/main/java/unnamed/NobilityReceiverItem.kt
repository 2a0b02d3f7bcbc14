/*
 * Renders a received message with messageType 5003 as a nobility card when the current user's bid
 * equals its receiverId. convert picks one of seven styles from the message's nobilityLevel. Each
 * style sets the same four views: the info text, the ll_receiver background, the tag image and the
 * name image. It then loads the avatar views and binds the avatar click. A tap on
 * tv_nobility_send_gift is routed to the chat room view held as itemCallback.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.privetix.imlibrary.R
import com.privetix.imlibrary.im.message.RenviLinWrapMessage

class NobilityReceiverItem(
    var context: Context,
    _itemCallback: ChatRoomView,
    _tagName: String
) : BaseMessageProvider(context, _itemCallback) {
    /**
     * Kept so the send-gift click can call clearMessages on the ChatRoomView passed in at
     * construction.
     */
    var itemCallback = _itemCallback
    /**
     * Passed to bindSenderClick together with the avatar view on each bind.
     */
    var tagName = _tagName

    override fun getItemViewLayoutId(): Int {
        return R.layout.im_message_nobility_msg_receiver
    }

    /**
     * Returns true only when cocoMessage exists, its messageType is 5003 and the current user's
     * bid equals its receiverId as compared by TextUtils.equals, where two null ids count as
     * equal.
     */
    override fun isForViewType(data: RenviLinWrapMessage?, position: Int): Boolean {
        if (data?.cocoMessage != null) {
            if (data?.cocoMessage!!.messageType == 5003) {
                return TextUtils.equals(getCurrentUser().bid, data.cocoMessage!!.receiverId)
            }
        }
        return false
    }

    override fun convert(helper: ViewHolder?, data: RenviLinWrapMessage?, position: Int) {
        // The base binding runs before any level-specific styling below.
        super.convert(helper, data, position)
        val msg = data?.cocoMessage
        // Levels 1 through 7 each select one branch. For example, level 3 shows im_knight_info
        // over im_nobility_knight_bottom_bg with the knight tag and name images. A null level or
        // any value outside 1..7 runs no branch, so the four views keep whatever they showed when
        // this row view was last bound.
        var nobilityLevel = msg?.nobilityLevel
        if (nobilityLevel == 1) { // ranger
            // The info strings are resolved with the Context given to the constructor.
            helper?.itemView?.findViewById<TextView>(R.id.tv_nobility_info)?.text =
                context.getString(R.string.im_ranger_info)
            helper?.itemView?.findViewById<LinearLayout>(R.id.ll_receiver)
                ?.setBackgroundResource(R.drawable.im_nobility_ranger_bottom_bg)
            helper?.itemView?.findViewById<ImageView>(R.id.iv_nobility_tag)
                ?.setImageResource(R.drawable.im_nobility_ranger_tag)
            helper?.itemView?.findViewById<ImageView>(R.id.iv_nobility_name)
                ?.setImageResource(R.drawable.im_nobility_ranger_name)
        } else if (nobilityLevel == 2) { // sword
            helper?.itemView?.findViewById<TextView>(R.id.tv_nobility_info)?.text =
                context.getString(R.string.im_sword_info)
            helper?.itemView?.findViewById<LinearLayout>(R.id.ll_receiver)
                ?.setBackgroundResource(R.drawable.im_nobility_sword_bottom_bg)
            helper?.itemView?.findViewById<ImageView>(R.id.iv_nobility_tag)
                ?.setImageResource(R.drawable.im_nobility_sword_tag)
            helper?.itemView?.findViewById<ImageView>(R.id.iv_nobility_name)
                ?.setImageResource(R.drawable.im_nobility_sword_name)
        } else if (nobilityLevel == 3) { // knight
            helper?.itemView?.findViewById<TextView>(R.id.tv_nobility_info)?.text =
                context.getString(R.string.im_knight_info)
            helper?.itemView?.findViewById<LinearLayout>(R.id.ll_receiver)
                ?.setBackgroundResource(R.drawable.im_nobility_knight_bottom_bg)
            helper?.itemView?.findViewById<ImageView>(R.id.iv_nobility_tag)
                ?.setImageResource(R.drawable.im_nobility_knight_tag)
            helper?.itemView?.findViewById<ImageView>(R.id.iv_nobility_name)
                ?.setImageResource(R.drawable.im_nobility_knight_name)
        } else if (nobilityLevel == 4) { // duke
            helper?.itemView?.findViewById<TextView>(R.id.tv_nobility_info)?.text =
                context.getString(R.string.im_duke_info)
            helper?.itemView?.findViewById<LinearLayout>(R.id.ll_receiver)
                ?.setBackgroundResource(R.drawable.im_nobility_duke_bottom_bg)
            helper?.itemView?.findViewById<ImageView>(R.id.iv_nobility_tag)
                ?.setImageResource(R.drawable.im_nobility_duke_tag)
            helper?.itemView?.findViewById<ImageView>(R.id.iv_nobility_name)
                ?.setImageResource(R.drawable.im_nobility_duke_name)
        } else if (nobilityLevel == 5) { // prince
            helper?.itemView?.findViewById<TextView>(R.id.tv_nobility_info)?.text =
                context.getString(R.string.im_prince_info)
            helper?.itemView?.findViewById<LinearLayout>(R.id.ll_receiver)
                ?.setBackgroundResource(R.drawable.im_nobility_prince_bottom_bg)
            helper?.itemView?.findViewById<ImageView>(R.id.iv_nobility_tag)
                ?.setImageResource(R.drawable.im_nobility_prince_tag)
            helper?.itemView?.findViewById<ImageView>(R.id.iv_nobility_name)
                ?.setImageResource(R.drawable.im_nobility_prince_name)
        } else if (nobilityLevel == 6) { // King
            helper?.itemView?.findViewById<TextView>(R.id.tv_nobility_info)?.text =
                context.getString(R.string.im_king_info)
            helper?.itemView?.findViewById<LinearLayout>(R.id.ll_receiver)
                ?.setBackgroundResource(R.drawable.im_nobility_king_bottom_bg)
            helper?.itemView?.findViewById<ImageView>(R.id.iv_nobility_tag)
                ?.setImageResource(R.drawable.im_nobility_king_tag)
            helper?.itemView?.findViewById<ImageView>(R.id.iv_nobility_name)
                ?.setImageResource(R.drawable.im_nobility_king_name)
        } else if (nobilityLevel == 7) { // Emperor
            helper?.itemView?.findViewById<TextView>(R.id.tv_nobility_info)?.text =
                context.getString(R.string.im_emperor_info)
            helper?.itemView?.findViewById<LinearLayout>(R.id.ll_receiver)
                ?.setBackgroundResource(R.drawable.im_nobility_emperor_bottom_bg)
            helper?.itemView?.findViewById<ImageView>(R.id.iv_nobility_tag)
                ?.setImageResource(R.drawable.im_nobility_emperor_tag)
            helper?.itemView?.findViewById<ImageView>(R.id.iv_nobility_name)
                ?.setImageResource(R.drawable.im_nobility_emperor_name)
        }
        // The avatar loading and click binding run after the level switch for every level,
        // including levels that matched no branch.
        loadAvatar(msg, helper?.itemView?.findViewById<ImageView>(R.id.iv_avatar))
        loadAvatarFromSender(msg, helper?.itemView?.findViewById<ImageView>(R.id.iv_avatar_box))
        bindSenderClick(msg, helper?.itemView?.findViewById<View>(R.id.iv_avatar), tagName)

        // The listener is reset on each bind. In this class a tap only calls clearMessages on the
        // stored itemCallback, whatever level the row shows.
        helper?.itemView?.findViewById<TextView>(R.id.tv_nobility_send_gift)?.setOnClickListener {
            itemCallback.clearMessages()
        }
    }
}
