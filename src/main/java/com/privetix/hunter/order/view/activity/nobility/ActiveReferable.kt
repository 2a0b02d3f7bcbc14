/*
 * An always-active reference that the activity passes when it sends its chat message.
 */
package com.privetix.hunter.order.view.activity.nobility

import com.valnetec.base.utils.IReferable

internal object ActiveReferable : IReferable {
    override fun isReferenceActive(): Boolean {
        return true
    }
}
