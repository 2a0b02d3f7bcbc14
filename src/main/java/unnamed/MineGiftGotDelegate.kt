/*
 * Renders one received-gift row in a multi-type list, claiming only entities whose mineGiftType is
 * 0. convert fills the gift name and count, a line with the send time and a tappable sender
 * nickname, a charm or star value chosen by gift type, and the gift icon. Two nested handlers,
 * each holding the row's entity, respond to taps: one opens the sender's share page and the other
 * opens a chat page with the sender.
 */
package unnamed

import android.graphics.Color
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privetix.hunter.giftlibrary.R
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity
import com.privetix.tools.view.SpannableStringUtils

class MineGiftGotDelegate : ItemViewDelegate<MineGiftEntity> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_mine_gift_got
    }

    override fun isForViewType(entity: MineGiftEntity?, position: Int): Boolean {
        // A null entity, or any other mineGiftType, is not claimed by this delegate.
        return entity != null && entity.mineGiftType == 0
    }

    override fun convert(holder: ViewHolder?, entity: MineGiftEntity?, position: Int) {
        // Kotlin string concatenation turns null parts into the text "null", so a missing gift or
        // count shows as, for example, "null x null".
        holder?.setText(R.id.tv_gift_count, entity?.gift?.giftName + " x " + entity?.giftSend?.giftNum)
        holder?.getView<TextView>(R.id.tv_sended_gift_info)?.apply {
            // Builds two segments: the formatted send time plus a fixed label in gray, then the
            // nickname in blue, with the click span chained after the nickname append; a null
            // giftSend makes the time part print as "null".
            text = SpannableStringUtils.Builder()
                    .append("${entity?.giftSend?.let { DateUtils2.formatTimestampString(it.createTime) }}  来自")
                    .setForegroundColor(Color.parseColor("#999999"))
                    .append("${entity?.sendUser?.nickname}")
                    .setForegroundColor(Color.parseColor("#4A90E2"))
                    .setClickSpan(SendUserClickSpan(entity))
                    .create()

        }
        // A TextView only passes taps to a ClickableSpan when it has LinkMovementMethod, so
        // without this line the nickname cannot be clicked.
        holder?.getView<TextView>(R.id.tv_sended_gift_info)?.movementMethod = LinkMovementMethod.getInstance()
        // Gift type 1 shows charms with a fixed suffix; any other type, or a null giftSend, shows
        // the star value text instead.
        if (entity?.giftSend?.giftType == 1) {
            holder?.setText(R.id.tv_charm_value, "+" + entity.giftSend?.charms + "魅力值")
        } else {
            holder?.setText(R.id.tv_charm_value, "+" + entity?.giftSend?.starValueText)
        }
        SkeletonDI.appCmp().imageLoader.displayFromUrl(entity?.gift?.giftIcons?.pngS, holder?.getView<ImageView>(R.id.iv_gift))
        // A new listener is created on each bind, so it holds the entity for the row currently
        // bound to this holder.
        holder?.setOnClickListener(R.id.tv_thank, ThankClickListener(entity))
    }

    class SendUserClickSpan(val entity: MineGiftEntity?) : ClickableSpan() {
        override fun onClick(widget: View) {
            // A missing bid, nickname or portrait falls back to an empty string, so the share page
            // is still opened.
            SkeletonDI.appCmp().orderMod().newPageJumpManager().setShareInfo(AgentInit.context, entity?.sendUser?.bid
                    ?: "", "${entity?.sendUser?.nickname ?: ""}",
                    entity?.sendUser?.getPortraitUrl(2) ?: "").show()
        }

        /**
         * After the base link styling is applied, this forces the blue color and removes the
         * default underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = Color.parseColor("#4A90E2")
            ds.isUnderlineText = false
        }
    }

    class ThankClickListener(val entity: MineGiftEntity?) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Without a sender bid no chat page opens; a missing nickname or portrait falls back
            // to an empty string.
            entity?.sendUser?.bid?.let {
                SkeletonDI.appCmp().orderMod().openImPage(AgentInit.context, it, entity.sendUser?.nickname ?: "", entity.sendUser?.getPortraitUrl(2) ?: "", ImActions.giftAction, LevelCodes.second.toString())
            }
        }
    }
}
