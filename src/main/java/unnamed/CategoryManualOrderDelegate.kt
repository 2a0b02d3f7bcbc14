/*
 * Renders one hint line whose trailing phrase is a link. Tapping the link, when the bean carries a
 * voice room, shows a guide dialog through the injected fragment manager, and confirming the
 * dialog enters that voice room.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.app.Activity
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.CategoryManualOrderBean

/**
 * category manual order delegate
 */
class CategoryManualOrderDelegate
/**
 * fragmentManager is read only when the link is tapped, so it must still be usable then.
 */
constructor(val fragmentManager: FragmentManager) : ItemViewBinder<CategoryManualOrderBean, CategoryManualOrderDelegate.ManualOrderHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ManualOrderHolder {
        return ManualOrderHolder(inflater.inflate(R.layout.item_category_manual_order, parent, false))
    }

    override fun onBindViewHolder(holder: ManualOrderHolder, item: CategoryManualOrderBean) {
        val voiceRoom = item.voiceRoom
        val commentTips = "没有想要的品类？点我人工下单"
        val commentSpannableStr = SpannableString(commentTips)
        // The span starts after the 8-character leading question and ends at the full length of
        // 14, so only the last 6 characters are clickable.
        val clickFrontTipLen = "没有想要的品类？".length
        commentSpannableStr.setSpan(object : ClickableSpan() {
            override fun onClick(v: View?) {
                // voiceRoom is captured at bind time; if it is null, a toast is shown and no
                // dialog opens.
                if(voiceRoom == null) {
                    SkeletonDI.appCmp().toast.show("")
                    return
                }
                val dialog = CategoryGuideDialog.newInstance()
                dialog.setCallback(object : CategoryGuideDialog.GuideCallback {
                    override fun onConfirm() {
                        // The view's context is cast to Activity, so it must be one or this throws
                        // ClassCastException; the result callback ignores its code and message.
                        SkeletonDI.appCmp().voiceRoomService.enterVoiceRoomByEntity(
                                holder.textView.context as Activity,
                                voiceRoom,
                                "", { code, msg -> })
                    }
                })
                dialog.show(fragmentManager, "categoryGuide")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = holder.textView.context.resources.getColor(R.color.c_4a90e2)
                ds.isUnderlineText = false
            }
        }, clickFrontTipLen, commentSpannableStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        holder.textView.text = commentSpannableStr
        // Without LinkMovementMethod, the TextView would not pass touches to the ClickableSpan.
        holder.textView.movementMethod = LinkMovementMethod.getInstance()
    }

    class ManualOrderHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        val textView = convertView.findViewById<TextView>(R.id.tv_category_manual_order)
    }
}
