/*
 * Exposes the order component's dialogFactory as imService, looking it up anew on every read.
 */
package com.privetix.hunter.order.view.activity.im

import unnamed.DialogFactory
import unnamed.OrderComponentHolder

object ImServiceProvider {
    @JvmStatic
    val imService: DialogFactory
        get() = OrderComponentHolder.getOrderComponent().dialogFactory
}
