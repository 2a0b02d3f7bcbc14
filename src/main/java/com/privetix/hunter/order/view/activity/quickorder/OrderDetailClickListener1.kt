/*
 * When tapped, opens the order's screenshot page in the in-app H5 browser, appending the order id
 * to WebUrls.screenshotUrl and using the app context from SkeletonDI; taps are ignored when the
 * entity carries no order.
 */
package com.privetix.hunter.order.view.activity.quickorder

import android.view.View

import com.privetix.skeleton.modules.order.entity.QuickOrderItemEntity

import unnamed.SkeletonDI
import unnamed.WebUrls

internal class OrderDetailClickListener1(private val entity: QuickOrderItemEntity) : View.OnClickListener {

    override fun onClick(v: View) {
        if (entity.order != null) {
            val browser = SkeletonDI.appCmp().browserMod()
            val context = SkeletonDI.appCmp().appContext()
            browser.openH5Page(context, WebUrls.screenshotUrl + entity.order?.orderId)
        }
    }
}
