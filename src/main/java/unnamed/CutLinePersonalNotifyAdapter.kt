/*
 * Binds MessageInfo items that carry a CutLinePersonalNotifyMessage into one TextView row of a
 * multitype RecyclerView list. onCreateViewHolder inflates the row layout into a CutLineHolder.
 * onBindViewHolder casts the holder back and hands off to bindMessage. When the wrapped message
 * has actionInfo, the text gains a tappable coloured suffix that reports the message's lineType to
 * the SelectionCallback, plus an arrow drawable on the right. Otherwise the row shows only the
 * plain content.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.tools.view.SpannableStringUtils
import com.hh.core.entity.info.MessageInfo
import com.hh.core.entity.message.CutLinePersonalNotifyMessage

class CutLinePersonalNotifyAdapter(val callback: SelectionCallback) : ItemViewBinder<MessageInfo, RecyclerView.ViewHolder>() {
    class CutLineHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var contentText: TextView = itemView.findViewById(R.id.cutLinePersonalNotifyText)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, group: ViewGroup): RecyclerView.ViewHolder {
        return createHolder(inflater, group)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, data: MessageInfo) {
        // The cast only holds for holders made by this binder's onCreateViewHolder; any other
        // holder type throws ClassCastException.
        bindMessage(holder as CutLineHolder, data)
    }

    protected fun createHolder(inflater: LayoutInflater, parent: ViewGroup): CutLineHolder {
        val view = inflater.inflate(R.layout.item_message_cut_line_personal_nofity, parent, false)
        return CutLineHolder(view)
    }

    protected fun bindMessage(holder: CutLineHolder, itemMessageCutLinePersonalNotify: MessageInfo) {
        // Unchecked cast: a message of another type, or a null message, makes this line throw
        // instead of skipping the row.
        var cutLinePersonalNotifyEntity = itemMessageCutLinePersonalNotify.message as CutLinePersonalNotifyMessage
        // A missing wrapper or missing content becomes an empty string, so the row still binds and
        // shows only the suffix or nothing.
        var text: String = cutLinePersonalNotifyEntity.messageWrap?.content ?: ""
        if (cutLinePersonalNotifyEntity.messageWrap?.actionInfo != null) {
            // The content is followed by a full-width comma and the fixed link text, coloured with
            // the same hex value the click span paints.
            val spannableTextBuilder = SpannableStringUtils.Builder().append(text + "，").append("前往插队").setForegroundColor(Color.parseColor("#4A90E2"))
                    .setClickSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // lineType is forwarded as is and may be null when the wrapper is
                            // missing; the callback decides what a null selection means.
                            callback.setSelectedItem(cutLinePersonalNotifyEntity?.messageWrap?.lineType)
                        }

                        // Replaces the default link styling: keeps the colour and drops the
                        // underline, so the link reads as coloured text.
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = Color.parseColor("#4A90E2")
                            ds.isUnderlineText = false
                        }
                    })
                    .create()
            var drawable = ContextCompat.getDrawable(holder.itemView.context, R.drawable.icon_arrow_right_blue)
            // setCompoundDrawables uses the drawable's own bounds, unlike the WithIntrinsicBounds
            // variant, so without this the arrow would be zero-sized and invisible.
            drawable?.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight())
            holder.contentText.text = spannableTextBuilder
            // Without a LinkMovementMethod the TextView never routes touches to the ClickableSpan,
            // so onClick would not fire.
            holder.contentText.setMovementMethod(LinkMovementMethod())
            holder.contentText.setCompoundDrawables(null, null, drawable, null)
        } else {
            holder.contentText.text = text
            // Rows are recycled, so the arrow must be cleared here, or a row last bound to an
            // actionable message would keep it.
            holder.contentText.setCompoundDrawables(null, null, null, null)
        }
    }
}
