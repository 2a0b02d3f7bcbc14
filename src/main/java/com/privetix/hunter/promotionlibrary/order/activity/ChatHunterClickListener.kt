package com.privetix.hunter.promotionlibrary.order.activity

import android.view.View
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.promotion.entity.PromoteHunterItemBean
import unnamed.SkeletonDI
import unnamed.ViewHolder

/**
 * A tap on a promoted hunter's row opens the chat with that hunter.
 */
class ChatHunterClickListener(
        private val user: BaseUserInfo?,
        private val holder: ViewHolder,
        private val bean: PromoteHunterItemBean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val target = user ?: bean.hunterInfo.user ?: return
        SkeletonDI.appCmp().orderMod()
                .openImPage(holder.convertView.context, target.bid, target.nickname, target.getPortraitUrl(4))
    }
}
