/*
 * Handles taps for one QuickOrderItemEntity by opening WebUrls.screenshotUrl plus the order id in
 * the browser module with the application context; nothing happens while the entity's order is
 * null.
 */
package com.privetix.hunter.order.view.activity.quickorder

import android.view.View

import com.privetix.skeleton.modules.order.entity.QuickOrderItemEntity

import unnamed.SkeletonDI
import unnamed.WebUrls

internal class OrderDetailClickListener4(private val entity: QuickOrderItemEntity) : View.OnClickListener {

    override fun onClick(v: View) {
        if (entity.order != null) {
            val browser = SkeletonDI.appCmp().browserMod()
            val context = SkeletonDI.appCmp().appContext()
            browser.openH5Page(context, WebUrls.screenshotUrl + entity.order?.orderId)
        }
    }
}
