package com.privetix.usercenter.person.activity

import unnamed.ItemList

internal object DefaultInstanceFactory : () -> ItemList {

    /**
     * Every call returns a new, empty ItemList. Nothing is cached.
     */
    override fun invoke(): ItemList {
        return createInstance()
    }

    fun createInstance(): ItemList {
        return ItemList()
    }

}
