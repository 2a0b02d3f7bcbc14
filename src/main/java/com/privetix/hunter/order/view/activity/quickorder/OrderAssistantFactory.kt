/*
 * Builds a new QuickOrderAssistantPresenter on every call, whether through provide() or by
 * invoking the object as a function.
 */
package com.privetix.hunter.order.view.activity.quickorder

import unnamed.QuickOrderAssistantPresenter

internal object OrderAssistantFactory : () -> QuickOrderAssistantPresenter {
    override fun invoke(): QuickOrderAssistantPresenter = provide()

    fun provide(): QuickOrderAssistantPresenter {
        return QuickOrderAssistantPresenter()
    }
}
