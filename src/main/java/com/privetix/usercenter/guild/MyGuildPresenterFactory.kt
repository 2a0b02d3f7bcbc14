/*
 * Creates a new MyGuildPresenter for the activity's lazy presenter property.
 */
package com.privetix.usercenter.guild

import unnamed.MyGuildPresenter

internal object MyGuildPresenterFactory : () -> MyGuildPresenter {
    override fun invoke(): MyGuildPresenter {
        return MyGuildPresenter()
    }
}
