/*
 * Exposes the order component's girlCategoryPresenter() as configService, calling it again on
 * every read.
 */
package com.privetix.hunter.order.view.activity.quickorder

import unnamed.GirlCategoryPresenter
import unnamed.OrderComponentHolder

object ConfigProvider {
    @JvmStatic
    val configService: GirlCategoryPresenter
        get() = OrderComponentHolder.getOrderComponent().girlCategoryPresenter()
}
