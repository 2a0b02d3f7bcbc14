/*
 * Toasts each string it receives; used as the onNext handler for GPS-state updates.
 */
package com.privetix.usercenter.test

import unnamed.SkeletonDI

object ToastStringAction : (String) -> Unit {
    override fun invoke(it: String) {
       SkeletonDI.appCmp().toast.show(it)
    }
}
