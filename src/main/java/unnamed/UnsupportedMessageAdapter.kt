/*
 * Shows every message it binds as a single text row holding one fixed prompt string.
 * inflateViewHolder builds the row from the common message layout, and bindViewHolder overwrites
 * tv_content on each bind.
 */
package unnamed

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.tools.view.SpannableStringUtils
import com.hh.core.entity.info.MessageInfo

class UnsupportedMessageAdapter(val callback: SelectionCallback) : CommonMessageAdapter<MessageInfo, UnsupportedMessageAdapter.UnsupportedViewHolder>() {

    class UnsupportedViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {

        val textView = itemView.findViewById<TextView>(R.id.tv_content)
    }

    override fun inflateViewHolder(inflater: LayoutInflater, parent: ViewGroup): UnsupportedViewHolder {
        val view = inflater.inflate(R.layout.voicehall_item_common_message, parent, false)
        return UnsupportedViewHolder(view)
    }

    override fun bindViewHolder(holder: UnsupportedViewHolder, item: MessageInfo) {
        // The item is never read, so every message routed to this adapter shows identical text.
        holder.textView.text = SpannableStringUtils.Builder().append("当前版本不支持，请升级版本").create()
    }
}
