/*
 * Renders one chat row for a message the current user sent with message type 5003, drawing a badge
 * picked by the message's nobilityLevel. isForViewType decides whether this provider claims a
 * wrapped message, and convert then fills the row from R.layout.im_message_nobility_msg_sender.
 * convert lets the base provider bind first, then sets one text and three drawables for levels 1
 * to 7, then adds send and read status, the user's own portrait and avatar box, an avatar click
 * and a handler on the failure icon.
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

import java.text.ParseException

/**
 * 贵族消息
 */
class NobilityMessageSenderItem(var context: Context, var itemCallback: ChatRoomView, var tagName: String) : BaseMessageProvider(context, itemCallback) {
    /**
     * Layout inflated for every row this provider claims; the view ids used in convert must exist
     * in it.
     */
    override fun getItemViewLayoutId(): Int = R.layout.im_message_nobility_msg_sender

    /**
     * All three checks must hold, so a type 5003 message from another sender is not claimed here.
     * TextUtils.equals also returns true when both ids are null.
     */
    override fun isForViewType(data: RenviLinWrapMessage?, position: Int): Boolean {
        return data?.cocoMessage != null &&
                data.cocoMessage?.messageType == 5003 &&
                TextUtils.equals(currentUser.bid, data.cocoMessage?.senderId)
    }

    @Throws(ParseException::class)
    override fun convert(helper: ViewHolder?, message: RenviLinWrapMessage?, position: Int) {
        // Base binding runs before the level-specific views are set.
        super.convert(helper, message, position)
        val cocoMessage = message?.cocoMessage
        // There is no else branch: a null message, a null level or a value outside 1 to 7 sets
        // none of the four views. A recycled row then keeps what an earlier bind left in them.
        when (cocoMessage?.nobilityLevel) {
            // Every branch sets the same four views: info text, ll_nobility_layout background, tag
            // image and name image. For example, level 3 gives the knight string and the three
            // knight drawables. A new level needs a branch that sets all four.
            1 -> {
                helper?.getView<TextView>(R.id.tv_nobility_info)?.text = context.getString(R.string.im_ranger_info)
                helper?.getView<LinearLayout>(R.id.ll_nobility_layout)?.setBackgroundResource(R.drawable.im_nobility_ranger_bottom_bg)
                helper?.getView<ImageView>(R.id.iv_nobility_tag)?.setImageResource(R.drawable.im_nobility_ranger_tag)
                helper?.getView<ImageView>(R.id.iv_nobility_name)?.setImageResource(R.drawable.im_nobility_ranger_name)
            }
            2 -> {
                helper?.getView<TextView>(R.id.tv_nobility_info)?.text = context.getString(R.string.im_sword_info)
                helper?.getView<LinearLayout>(R.id.ll_nobility_layout)?.setBackgroundResource(R.drawable.im_nobility_sword_bottom_bg)
                helper?.getView<ImageView>(R.id.iv_nobility_tag)?.setImageResource(R.drawable.im_nobility_sword_tag)
                helper?.getView<ImageView>(R.id.iv_nobility_name)?.setImageResource(R.drawable.im_nobility_sword_name)
            }
            3 -> {
                helper?.getView<TextView>(R.id.tv_nobility_info)?.text = context.getString(R.string.im_knight_info)
                helper?.getView<LinearLayout>(R.id.ll_nobility_layout)?.setBackgroundResource(R.drawable.im_nobility_knight_bottom_bg)
                helper?.getView<ImageView>(R.id.iv_nobility_tag)?.setImageResource(R.drawable.im_nobility_knight_tag)
                helper?.getView<ImageView>(R.id.iv_nobility_name)?.setImageResource(R.drawable.im_nobility_knight_name)
            }
            4 -> {
                helper?.getView<TextView>(R.id.tv_nobility_info)?.text = context.getString(R.string.im_duke_info)
                helper?.getView<LinearLayout>(R.id.ll_nobility_layout)?.setBackgroundResource(R.drawable.im_nobility_duke_bottom_bg)
                helper?.getView<ImageView>(R.id.iv_nobility_tag)?.setImageResource(R.drawable.im_nobility_duke_tag)
                helper?.getView<ImageView>(R.id.iv_nobility_name)?.setImageResource(R.drawable.im_nobility_duke_name)
            }
            5 -> {
                helper?.getView<TextView>(R.id.tv_nobility_info)?.text = context.getString(R.string.im_prince_info)
                helper?.getView<LinearLayout>(R.id.ll_nobility_layout)?.setBackgroundResource(R.drawable.im_nobility_prince_bottom_bg)
                helper?.getView<ImageView>(R.id.iv_nobility_tag)?.setImageResource(R.drawable.im_nobility_prince_tag)
                helper?.getView<ImageView>(R.id.iv_nobility_name)?.setImageResource(R.drawable.im_nobility_prince_name)
            }
            6 -> {
                helper?.getView<TextView>(R.id.tv_nobility_info)?.text = context.getString(R.string.im_king_info)
                helper?.getView<LinearLayout>(R.id.ll_nobility_layout)?.setBackgroundResource(R.drawable.im_nobility_king_bottom_bg)
                helper?.getView<ImageView>(R.id.iv_nobility_tag)?.setImageResource(R.drawable.im_nobility_king_tag)
                helper?.getView<ImageView>(R.id.iv_nobility_name)?.setImageResource(R.drawable.im_nobility_king_name)
            }
            7 -> {
                helper?.getView<TextView>(R.id.tv_nobility_info)?.text = context.getString(R.string.im_emperor_info)
                helper?.getView<LinearLayout>(R.id.ll_nobility_layout)?.setBackgroundResource(R.drawable.im_nobility_emperor_bottom_bg)
                helper?.getView<ImageView>(R.id.iv_nobility_tag)?.setImageResource(R.drawable.im_nobility_emperor_tag)
                helper?.getView<ImageView>(R.id.iv_nobility_name)?.setImageResource(R.drawable.im_nobility_emperor_name)
            }
        }
        // These calls run after the when for every level, including unmatched ones.
        updateSendStatus(cocoMessage, helper)
        updateReadStatus(cocoMessage, helper)
        // loadPortrait and loadAvatarBox take only the view and no message, so these images cannot
        // come from cocoMessage, unlike the receiver rows that pass it.
        loadPortrait(helper?.getView(R.id.iv_avatar))
        loadAvatarBox(helper?.getView(R.id.iv_avatar_box))
        bindSenderClick(cocoMessage, helper?.getView(R.id.iv_avatar), tagName)
        // The click passes the whole wrapped message, which may be null, not cocoMessage.
        helper?.getView<View>(R.id.iv_send_fail)?.setOnClickListener { messageHelper.showRenviLinMessage(message) }

    }
}
