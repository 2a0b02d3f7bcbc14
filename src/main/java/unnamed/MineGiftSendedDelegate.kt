/*
 * Draws a "gift sent" entry in a multi-type gift list, handling only entries whose type is 1. When
 * the entry has a temporary gift, the row reads as opening one gift and sending another, with that
 * gift's icon. Otherwise it shows the sent gift with its count. Below that, a grey send time is
 * followed by the receiver's nickname as a blue tappable link handled by ReceiverClickSpan.
 */
package unnamed

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.widget.ImageView
import android.widget.TextView
import com.privetix.hunter.giftlibrary.R
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity
import com.privetix.tools.view.SpannableStringUtils

class MineGiftSendedDelegate : ItemViewDelegate<MineGiftEntity> {
    override fun getItemViewLayoutId(): Int = R.layout.item_mine_gift_sended

    override fun isForViewType(item: MineGiftEntity?, position: Int): Boolean {
        // Null items and entries of any other type are left to other delegates.
        return item != null && item.mineGiftType == 1
    }

    override fun convert(holder: ViewHolder?, item: MineGiftEntity?, position: Int) {
        if (item?.tempGift != null) {
            // Example: opening gift A that held 3 of gift B reads "打开A送出B x 3".
            holder?.setText(R.id.tv_gift_count, String.format("打开%s送出%s x %d", item.gift?.giftName, item.tempGift?.giftName, item.tempGift?.giftNum))
            SkeletonDI.appCmp().imageLoader.displayFromUrl(item.tempGift?.giftIcons?.pngS, holder?.getView<ImageView>(R.id.iv_gift))
        } else {
            SkeletonDI.appCmp().imageLoader.displayFromUrl(item?.gift?.giftIcons?.pngS, holder?.getView<ImageView>(R.id.iv_gift))
            holder?.setText(R.id.tv_gift_count, "${item?.gift?.giftName} x ${item?.giftSend?.giftNum}")
        }
        holder?.getView<TextView>(R.id.tv_sended_gift_info)?.apply {
            text = SpannableStringUtils.Builder()
                    .append("${item?.giftSend?.let { DateUtils2.formatTimestampString(it.createTime) }}  送给")
                    .setForegroundColor(Color.parseColor("#999999"))
                    .append("${item?.receiveUser?.nickname}")
                    .setClickSpan(ReceiverClickSpan(item))
                    .setForegroundColor(Color.parseColor("#4A90E2"))
                    .create()
        }
        // Without LinkMovementMethod the TextView does not pass taps to the nickname's
        // ClickableSpan.
        holder?.getView<TextView>(R.id.tv_sended_gift_info)?.movementMethod = LinkMovementMethod.getInstance()
    }

}
