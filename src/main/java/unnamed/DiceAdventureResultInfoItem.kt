/*
 * Renders dice adventure info messages of type 2018 addressed to the current user. The row shows
 * an image, a game rule and a title. The title is split at the first occurrence of the message's
 * number: the part before it is grey and the rest is red. Nothing here keeps state; every bind
 * rebuilds the title from the message.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.privetix.imlibrary.R
import com.privetix.imlibrary.im.message.DiceAdventureResultInfoMessage
import com.privetix.imlibrary.im.message.RenviLinWrapMessage
import com.privetix.tools.view.SpannableStringUtils

class DiceAdventureResultInfoItem(var context: Context, var itemCallback: ChatRoomView, var tagName: String) : BaseMessageProvider(context, itemCallback) {

    override fun getItemViewLayoutId(): Int {

        return R.layout.im_message_dice_adventure_result_info
    }

    override fun isForViewType(message: RenviLinWrapMessage?, position: Int): Boolean {

        // message type 2018 addressed to the current user
        return message?.cocoMessage != null && message!!.cocoMessage.messageType == 2018
                &&TextUtils.equals(currentUser.bid,message?.cocoMessage?.receiverId)

    }

    override fun convert(holder: ViewHolder?, wrapMessage: RenviLinWrapMessage?, position: Int) {

        super.convert(holder, wrapMessage, position)

        // A message of another class casts to null, leaving the image, rule and title unset or
        // blank.
        val message:DiceAdventureResultInfoMessage?=wrapMessage?.cocoMessage as? DiceAdventureResultInfoMessage

        val iv=holder?.getView<ImageView>(R.id.iv)
        val tvTitle=holder?.getView<TextView>(R.id.tv_title)
        val tvRule=holder?.getView<TextView>(R.id.tv_rule)
        SkeletonDI.appCmp().imageLoader.loadImage(message?.image,iv)
        tvRule?.text=message?.gameRule
        // title text before the number in grey, the rest from the number on in red
        val numberIndex=message?.titleStr?.indexOf(message.number.toString())?.takeIf { it>=0 }?:message?.titleStr?.length?:0
        // The second part is prefixed with a space, so the red text always starts with one extra
        // blank.
        val title:CharSequence=
            SpannableStringUtils.Builder().append(message?.titleStr?.subSequence(0,numberIndex)?:"")
                .setForegroundColor(Color.parseColor("#999999"))
                .append(" "+message?.titleStr?.subSequence(numberIndex,message.titleStr!!.length))
                .setForegroundColor(Color.parseColor("#ff2741"))
                .create()

        tvTitle?.text=title


    }
}
