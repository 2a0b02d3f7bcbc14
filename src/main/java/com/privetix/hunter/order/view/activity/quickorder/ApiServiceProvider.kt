/*
 * Supplies the quick-order presenter as a function, fetched from OrderComponentHolder.cpm on every
 * invoke.
 */
package com.privetix.hunter.order.view.activity.quickorder

import unnamed.OrderComponentHolder
import unnamed.QuickOrderPresenter

object ApiServiceProvider : () -> QuickOrderPresenter {
    override fun invoke() = OrderComponentHolder.cpm.quickOrderPresenter()
}
