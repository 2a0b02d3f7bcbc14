/*
 * Opens the screenshot H5 page for the bound entity's order, where the URL is
 * WebUrls.screenshotUrl followed by orderId, using the app context and browser module from
 * SkeletonDI; a missing order makes the tap a no-op.
 */
package com.privetix.hunter.order.view.activity.quickorder

import android.view.View

import com.privetix.skeleton.modules.order.entity.QuickOrderItemEntity

import unnamed.SkeletonDI
import unnamed.WebUrls

internal class OrderDetailClickListener3(private val entity: QuickOrderItemEntity) : View.OnClickListener {

    override fun onClick(v: View) {
        if (entity.order != null) {
            val browser = SkeletonDI.appCmp().browserMod()
            val context = SkeletonDI.appCmp().appContext()
            browser.openH5Page(context, WebUrls.screenshotUrl + entity.order?.orderId)
        }
    }
}
