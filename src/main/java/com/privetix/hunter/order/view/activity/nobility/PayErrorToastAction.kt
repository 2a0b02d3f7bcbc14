package com.privetix.hunter.order.view.activity.nobility

import unnamed.SkeletonDI

internal object PayErrorToastAction : (Throwable) -> Unit {
    override fun invoke(value: Throwable) {
        // A throwable without a message shows the text "null".
        SkeletonDI.appCmp().getToaster().show(value.message.toString())
    }
}
