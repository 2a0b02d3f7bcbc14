/*
 * Shows a queue-jump notice in the message list. The row inflates a layout with a single text
 * view, and each bind copies the content of the message wrapper into that view.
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
import com.hh.core.entity.message.CutLineNotifyMessage

/**
 * 插队
 */
class CutLineNotifyDelegate : ItemViewBinder<MessageInfo, CutLineNotifyDelegate.CutLineNotifyViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CutLineNotifyViewHolder {
        val root = inflater.inflate(R.layout.item_message_cut_line_notify, parent, false)
        return CutLineNotifyViewHolder(root)
    }

    override fun onBindViewHolder(holder: CutLineNotifyViewHolder, itemMessageCutLineNotify: MessageInfo) {
        // The cast is unchecked, so this binder must only receive CutLineNotifyMessage items or it
        // throws ClassCastException. A null wrapper or null content sets null text, which TextView
        // shows as empty.
        holder.cutLineNotifyText.text = (itemMessageCutLineNotify.message as CutLineNotifyMessage).getMessageWrap()?.getContent()
    }

    class CutLineNotifyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The view is found once per inflated row.
         */
        var cutLineNotifyText = itemView.findViewById(R.id.cutLineNotifyText) as TextView

    }
}
