package com.privetix.ui.viewgroup

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView

/**
 * A one-line text that scrolls up through its lines (the order chat's carnival channels), one every
 * waitTime ms, endlessly.
 */
class AutoVerticalScrollTextView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null)
    : BaseAutoVerticalScrollViewPager(context, attrs) {

    private var lines: List<String> = emptyList()

    override val waitTime: Long
        get() = 3000L

    fun setDatas(datas: List<String>?) {
        lines = datas ?: emptyList()
        viewPager?.adapter?.notifyDataSetChanged()
        startAutoScroll()
    }

    override fun createPage(position: Int): View {
        val text = TextView(context)
        text.gravity = Gravity.CENTER_VERTICAL
        text.setSingleLine()
        text.text = if (lines.isEmpty()) "" else lines[position % lines.size]
        return text
    }
}
