/*
 * Supplies the order component's cache manager as the lazy initializer for the activity's cache
 * property.
 */
package com.privetix.hunter.order.view.activity.nobility

import unnamed.CacheManager
import unnamed.OrderComponentHolder

internal object CacheProvider : () -> CacheManager {
    override fun invoke(): CacheManager {
        return OrderComponentHolder.getOrderComponent().getOrderCache()
    }

}
