/*
 * Builds a fresh MultiTypeAdapter that renders String items with QualityIdTipAdapter and starts
 * empty, shaped as a function for lazy delegation.
 */
package com.privetix.usercenter.mine.show.activity

import me.drakeet.multitype.MultiTypeAdapter
import unnamed.QualityIdTipAdapter

internal object TipsAdapterProvider : () -> MultiTypeAdapter {
    override fun invoke(): MultiTypeAdapter {
        return MultiTypeAdapter().apply {
            register(String::class.java, QualityIdTipAdapter())
            setItems(arrayListOf<Any>())
        }
    }
}
