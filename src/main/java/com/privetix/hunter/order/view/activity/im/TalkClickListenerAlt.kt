/*
 * Same body as TalkClickListener: each click routes the stored string to openUrl with
 * AgentInit.context.
 */
package com.privetix.hunter.order.view.activity.im

import android.view.View
import unnamed.AgentInit
import unnamed.SkeletonDI

class TalkClickListenerAlt(private val value: String) : View.OnClickListener {
    override fun onClick(v: View) {
        SkeletonDI.getInstance().router().openUrl(AgentInit.context, value)
    }
}
