/*
 * Fills a row with a dispatch order's boss avatar, nickname and a multi-line order summary.
 * onCreateViewHolder and onBindViewHolder delegate to createHolder and bindMessage, which casts
 * the holder back to DispatchHolder. The message is read with a safe cast and null-safe chains, so
 * a non-dispatch message still binds without throwing. The summary gives category and service type
 * on the first line, then prices and quantity, then an optional remark line whose form depends on
 * the gender field.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.hh.core.entity.info.MessageInfo
import com.hh.core.entity.message.DispatchOrderMessage

class DispatchMessageAdapter(val callback: SelectionCallback) : ItemViewBinder<MessageInfo, RecyclerView.ViewHolder>() {
    class DispatchHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val avatarView = convertView.findViewById<ImageView>(R.id.iv_avatar)
        val nicknameView = convertView.findViewById<TextView>(R.id.tv_nickname)
        val gameOptionView = convertView.findViewById<TextView>(R.id.tv_game_option)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): RecyclerView.ViewHolder {
        return createHolder(inflater, group)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, data: MessageInfo) {
        bindMessage(holder as DispatchHolder, data)
    }

    protected fun createHolder(inflater: LayoutInflater, parent: ViewGroup): DispatchHolder {
        val view = inflater.inflate(R.layout.voicehall_item_dispatch_message, parent, false)
        return DispatchHolder(view)
    }

    protected fun bindMessage(holder: DispatchHolder, info: MessageInfo) {
        // as? yields null for any other message type; every later read goes through ?. so nothing
        // here throws on it.
        val entity = (info.message as? DispatchOrderMessage)?.voiceRoomDispatchOrderMessage

        val avatarRes = SkeletonDI.appComponent().imageLoader
        // Loads the normal_80 portrait URL into the avatar with white-border display options from
        // the image loader in the app component.
        avatarRes.displayUrlWithOptions(entity?.bossUser?.portraits?.normal_80, holder.avatarView, ImageOptions.whiteBorderDefaultOptions())
        holder.nicknameView.text = entity?.bossUser?.nickName
        // Builds the summary text: line one is category plus service type; line two is unit price,
        // unit, service mode, multiplier, purchase count, service mode again and total; line three
        // is the remark.
        val sb = StringBuilder()
        sb.append(entity?.demandsLogData?.categoryName)
        sb.append(entity?.demandsLogData?.serviceTypeName)
        sb.append("\n")
        // Prices are divided by 100 before display; for example, a unitPrice of 1500 appears as
        // 15.
        sb.append(entity?.demandsLogData?.unitPrice?.div(100))
        sb.append(holder.itemView.context.getString(R.string.tv_unit_yuan))
        sb.append(entity?.demandsLogData?.serviceModeDesc)
        sb.append(holder.itemView.context.getString(R.string.tv_x))
        sb.append(entity?.demandsLogData?.purchaseNum)
        sb.append(entity?.demandsLogData?.serviceModeDesc)
        // The total price is also divided by 100 and placed between the total label and the
        // currency string.
        sb.append(holder.itemView.context.getString(R.string.tv_messaeg_total_price) + entity?.demandsLogData?.totalPrice?.div(100) + holder.itemView.context.getString(R.string.tv_dispatch_message_yuan))

        // Gender 0 adds a remark line only when the remark is non-empty. Any other case, including
        // gender 1, other values, or a null entity or gender, always adds a line with the gender
        // label.
        if (entity != null && entity.demandsLogData?.gender == 0) {
            if (!TextUtils.isEmpty(entity.demandsLogData?.remark)) {
                sb.append("\n")
                sb.append(holder.itemView.context.getString(R.string.tv_dispatch_message_remark) + entity?.demandsLogData?.remark)
            }
        } else {
            sb.append("\n")
            // Only gender 1 picks the male string; every other value, null included, falls through
            // to the famale string.
            sb.append(holder.itemView.context.getString(R.string.tv_dispatch_message_remark) + holder.itemView.context.getString(R.string.tv_dispatch_message_gender) + (if (entity != null && entity.demandsLogData?.gender == 1) holder.itemView.context.getString(R.string.tv_dispatch_message_male) else holder.itemView.context.getString(R.string.tv_dispatch_message_famale)))
            if (!TextUtils.isEmpty(entity?.demandsLogData?.remark)) {
                // A non-empty remark follows the gender text after a comma on the same line.
                sb.append(",")
                sb.append(entity?.demandsLogData?.remark)
            }
        }
        holder.gameOptionView.text = sb
    }
}
