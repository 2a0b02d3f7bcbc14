/*
 * Supplies a freshly constructed OrderImPresenter on every read of newAdapter.
 */
package com.privetix.hunter.order.view.activity.im

import unnamed.OrderImPresenter

object AdapterProvider {
    @JvmStatic
    val newAdapter: OrderImPresenter
        get() = OrderImPresenter()
}
