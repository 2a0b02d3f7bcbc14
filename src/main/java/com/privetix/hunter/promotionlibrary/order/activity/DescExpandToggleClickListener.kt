package com.privetix.hunter.promotionlibrary.order.activity

import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privetix.hunter.promotionlibrary.R
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity
import com.privetix.skeleton.modules.promotion.entity.PromoteHunterItemBean
import unnamed.CenteredImageSpan

/**
 * Expands or collapses a hunter's intro that has line breaks: expanded, the whole text ending in
 * the up arrow; collapsed, one line with the breaks flattened to spaces and the arrow icon shown.
 */
class DescExpandToggleClickListener(
        private val textView: TextView,
        private val bean: PromoteHunterItemBean,
        private val arrowIcon: ImageView,
        private val hunter: HunterEntity?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        bean.isDesAllShow = !bean.isDesAllShow
        val intro = hunter?.intro ?: ""
        if (bean.isDesAllShow) {
            textView.maxLines = Int.MAX_VALUE
            arrowIcon.visibility = View.GONE
            textView.text = introWithUpArrow(textView, intro)
        } else {
            textView.maxLines = 1
            arrowIcon.visibility = View.VISIBLE
            textView.text = intro.replace("\n", " ")
        }
    }

    companion object {
        /** intro followed by two spaces and the up-arrow image in place of a ".". */
        fun introWithUpArrow(textView: TextView, intro: String): SpannableString {
            val sp = SpannableString("$intro  .")
            val dr = textView.context.resources.getDrawable(R.drawable.icon_hunter_info_detail_arrow_up)
            dr.setBounds(0, 0, dr.minimumWidth, dr.minimumHeight)
            sp.setSpan(CenteredImageSpan(dr), sp.length - 1, sp.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            return sp
        }
    }
}
