/*
 * A click listener bound to one QuickOrderItemEntity. On tap it builds the screenshot URL from
 * WebUrls.screenshotUrl plus the order id and opens it through the browser module; it does nothing
 * when the order is null.
 */
package com.privetix.hunter.order.view.activity.quickorder

import android.view.View

import com.privetix.skeleton.modules.order.entity.QuickOrderItemEntity

import unnamed.SkeletonDI
import unnamed.WebUrls

internal class OrderDetailClickListener2(private val entity: QuickOrderItemEntity) : View.OnClickListener {

    override fun onClick(v: View) {
        if (entity.order != null) {
            val browser = SkeletonDI.appCmp().browserMod()
            val context = SkeletonDI.appCmp().appContext()
            browser.openH5Page(context, WebUrls.screenshotUrl + entity.order?.orderId)
        }
    }
}
