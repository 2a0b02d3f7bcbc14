package com.privetix.skeleton.modules.im

import android.support.annotation.IntDef

/**
 * Where in the chat page's tool bar a click happened, as the keyboard reports its entries (voice
 * 1, call 2, gift 3, order 4, profession 5, photo 6, quick reply 7, emoji 8); getHtml gives the
 * entry's name for the statistics.
 */
@IntDef(1, 2, 3, 4, 5, 6, 7, 8)
@Retention(AnnotationRetention.SOURCE)
annotation class ImToolbarLocation {
    companion object {
        private val names = mapOf(
                1 to "语音", 2 to "通话", 3 to "礼物", 4 to "下单",
                5 to "表白", 6 to "图片", 7 to "快捷回复", 8 to "表情")

        fun getHtml(location: Int): String = names[location] ?: ""
    }
}
