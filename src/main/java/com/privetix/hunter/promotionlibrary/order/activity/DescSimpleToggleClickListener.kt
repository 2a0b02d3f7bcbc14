package com.privetix.hunter.promotionlibrary.order.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity
import com.privetix.skeleton.modules.promotion.entity.PromoteHunterItemBean

/**
 * Expands or collapses a one-paragraph hunter intro: expanded, the whole text ending in the up
 * arrow; collapsed, one line, with the arrow icon shown again (it is only reachable when the
 * line overflowed).
 */
class DescSimpleToggleClickListener(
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
            textView.text = DescExpandToggleClickListener.introWithUpArrow(textView, intro)
        } else {
            textView.maxLines = 1
            arrowIcon.visibility = View.VISIBLE
            textView.text = intro
        }
    }
}
