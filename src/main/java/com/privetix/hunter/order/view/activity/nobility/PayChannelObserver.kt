/*
 * A property delegate for the activity's external pay amount that keeps the channel ticks in step
 * with that amount. Each assignment runs afterChange. When the amount goes from zero to positive
 * and a channel is needed, it ticks the chosen channel, or, if no channel is chosen, lets
 * showFailure pick the saved one. Whenever the new amount is zero, both ticks are hidden. The
 * starting value comes from the second constructor argument.
 */
package com.privetix.hunter.order.view.activity.nobility

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.privetix.hunter.order.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import unnamed.PayChannelKeys

internal class PayChannelObserver(initValue: Any, param: Int, private val activity: PayForNobilityActivity) : ObservableProperty<Int>(param) {

    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        if (oldValue == 0 && newValue != 0) {
            if (activity.isBalanceCheckPassed()) {

                if (TextUtils.isEmpty(activity.payChannel)) {
                    activity.showFailure()
                } else if (activity.payChannel == PayChannelKeys.wechatChannel && activity.isWechatInstalled()) {
                    activity.findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.VISIBLE
                } else {
                    activity.findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.VISIBLE
                }
            }
        } else if (newValue == 0) {
            activity.findViewById<ImageView>(R.id.iv_wechat_selected).visibility = View.INVISIBLE
            activity.findViewById<ImageView>(R.id.iv_alipay_selected).visibility = View.INVISIBLE
        }
    }
}
