/*
 * Click listener that shows a toast saying the balance migration has been submitted, used by the
 * migration button when it is already applied.
 */
package com.privetix.hunter.promotionlibrary.view.activity

import android.view.View

import unnamed.SkeletonDI

internal object TransferSubmittedClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        SkeletonDI.appCmp().toaster.showToast("您已成功提交余额迁移，请耐心等待")
    }
}
