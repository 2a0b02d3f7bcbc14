/*
 * Shows the same migration-submitted toast; showRetry sets it on the migration button.
 */
package com.privetix.hunter.promotionlibrary.view.activity

import android.view.View

import unnamed.SkeletonDI

internal object TransferSubmittedToastListener : View.OnClickListener {
    override fun onClick(v: View) {
        SkeletonDI.appCmp().toaster.showToast("您已成功提交余额迁移，请耐心等待")
    }
}
