/*
 * On click, opens the stored string through the router with AgentInit.context, ignoring the
 * clicked view.
 */
package com.privetix.hunter.order.view.activity.im

import android.view.View
import unnamed.AgentInit
import unnamed.SkeletonDI

class TalkClickListener(private val value: String) : View.OnClickListener {
    override fun onClick(v: View) {
        SkeletonDI.getInstance().router().openUrl(AgentInit.context, value)
    }
}
