/*
 * Supplies the order component's pay API as the lazy initializer for the activity's payAction.
 */
package com.privetix.hunter.order.view.activity.nobility

import unnamed.OrderComponentHolder
import unnamed.PayApi

internal object PayActionProvider : Function0<PayApi> {

    override fun invoke(): PayApi {
        return OrderComponentHolder.getOrderComponent().getPayApi()
    }

}
