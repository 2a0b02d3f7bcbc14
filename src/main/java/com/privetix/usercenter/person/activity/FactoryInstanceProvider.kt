/*
 * Supplies a fresh ZonePersonPresenter on every invocation, for callers expecting a no-argument
 * factory function.
 */
package com.privetix.usercenter.person.activity

import unnamed.ZonePersonPresenter

internal object FactoryInstanceProvider : () -> ZonePersonPresenter {

    override fun invoke(): ZonePersonPresenter {
        return createInstance()
    }

    fun createInstance(): ZonePersonPresenter {
        return ZonePersonPresenter()
    }

}
