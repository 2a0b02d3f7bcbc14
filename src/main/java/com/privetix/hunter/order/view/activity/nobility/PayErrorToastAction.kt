package com.privetix.hunter.order.view.activity.nobility

import unnamed.SkeletonDI

internal object PayErrorToastAction : (Throwable) -> Unit {
    override fun invoke(value: Throwable) {
        // A throwable without a message shows its class name.
        SkeletonDI.appCmp().getToaster().show(value.message ?: value.toString())
    }
}
