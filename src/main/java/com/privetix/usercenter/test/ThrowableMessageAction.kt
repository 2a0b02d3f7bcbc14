/*
 * Toasts a throwable's message; used as the onError handler for the GPS-state stream.
 */
package com.privetix.usercenter.test

import unnamed.SkeletonDI

object ThrowableMessageAction : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        SkeletonDI.appCmp().toast.show(it.message)
    }
}
