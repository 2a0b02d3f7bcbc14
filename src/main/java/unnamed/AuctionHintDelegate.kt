/*
 * Draws one line of auction status inside the message list, using the entity held by an
 * AuctionInformMessage. Status 7 shows a plain "countdown started" notice and status 10 a plain
 * "bid placed, countdown interrupted" notice. Every other status builds coloured text from pieces.
 * Status 5 names the winner and the auction, and any remaining status reports that the item went
 * unsold.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.hh.core.entity.info.MessageInfo
import com.hh.core.entity.message.AuctionInformMessage
import com.hh.core.entity.message.AuctionMessageEntity

class AuctionHintDelegate : ItemViewBinder<MessageInfo, AuctionHintDelegate.AuctionHintViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AuctionHintDelegate.AuctionHintViewHolder {
        val rootView = inflater.inflate(R.layout.item_message_auction_hint, parent, false)
        return AuctionHintViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: AuctionHintDelegate.AuctionHintViewHolder, item: MessageInfo) {
        var message: AuctionMessageEntity? = null
        // Only an AuctionInformMessage supplies an entity; any other message leaves the row
        // showing whatever it was last bound to.
        if (item.message != null && item.message is AuctionInformMessage) {
            message = (item.message as AuctionInformMessage).getMessageInfo()
        }

        if (message != null) {
            val aucitonStatu = message.getAucitonStatu()
            when (aucitonStatu) {
                /*已发起拍卖*/
                7 ->
                    holder.titleView?.text = "拍卖倒计时已启动，手慢好东西就没了~"
                /*出价*/
                10 ->
                    holder.titleView?.text = "有人出价了，当前拍卖倒计时中断"
                else -> {
                    // Pieces are appended in reading order, each with its own colour resource;
                    // names get c_e6e6e6 and the fixed wording gets auction_message_text_color.
                    val builder = SpannableTextBuilder()
                    // For example, status 5 with winner A and auction B reads "恭喜 A 成功拍下 B 的拍卖品".
                    // A status such as 3 falls through to the unsold wording.
                    if (aucitonStatu == 5) {
                        /*成交*/
                        builder.appendText("恭喜 ", R.color.auction_message_text_color)
                        // orEmpty turns a null name into an empty string, so the sentence still
                        // renders without the string "null".
                        builder.appendText("${message.getWinName().orEmpty()}", R.color.c_e6e6e6)
                        builder.appendText(" 成功拍下 ", R.color.auction_message_text_color)
                        builder.appendText("${message.getAuctionName().orEmpty()}", R.color.c_e6e6e6)
                        builder.appendText(" 的拍卖品", R.color.auction_message_text_color)
                    } else {
                        /*已流拍*/
                        builder.appendText("很遗憾，", R.color.auction_message_text_color)
                        builder.appendText("${message.getAuctionName().orEmpty()}", R.color.c_e6e6e6)
                        builder.appendText(" 的拍卖品流拍了", R.color.auction_message_text_color)
                    }
                    holder.titleView?.text = builder.build()
                    holder.titleView?.movementMethod = SpanMovementMethod.getInstance()
                }
            }
        }
    }

    class AuctionHintViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val titleView = convertView.findViewById(R.id.tv_title) as TextView
    }
}
