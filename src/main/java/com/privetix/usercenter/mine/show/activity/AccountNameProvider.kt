/*
 * Supplies the current account's user id, shaped as a function so it can back a lazy delegate.
 */
package com.privetix.usercenter.mine.show.activity

import unnamed.SkeletonDI

internal object AccountNameProvider : () -> String {
    override fun invoke(): String {
        return getAccountName()
    }

    private fun getAccountName(): String {
        return SkeletonDI.appCmp().accountManager.userId
    }
}
