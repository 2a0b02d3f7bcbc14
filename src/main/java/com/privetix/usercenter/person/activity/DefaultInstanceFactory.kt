package com.privetix.usercenter.person.activity

import me.drakeet.multitype.Items

internal object DefaultInstanceFactory : () -> Items {

    /**
     * Every call returns a new, empty Items. Nothing is cached.
     */
    override fun invoke(): Items {
        return createInstance()
    }

    fun createInstance(): Items {
        return Items()
    }

}
