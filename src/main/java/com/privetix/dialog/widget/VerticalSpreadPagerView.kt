package com.privetix.dialog.widget

import android.content.Context
import android.graphics.Color
import android.support.v4.view.PagerAdapter
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.ui.viewgroup.HorizontalVerticalViewPager

import unnamed.AutoScrollBanner

/**
 * The golden egg dialog's news row: the announced wins, one line at a time, scrolling upwards
 * every second and starting over after the last.
 */
class VerticalSpreadPagerView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    private val viewPager = HorizontalVerticalViewPager(context)
    private val autoScroll = AutoScrollBanner(1000)
    private var data: List<String> = emptyList()

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = if (data.isEmpty()) 0 else Int.MAX_VALUE

            override fun isViewFromObject(view: View, item: Any): Boolean = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val line = TextView(container.context)
                line.text = data[position % data.size]
                line.setTextColor(Color.WHITE)
                line.gravity = Gravity.CENTER_VERTICAL
                line.setSingleLine()
                container.addView(line)
                return line
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
    }

    fun setData(data: List<String>) {
        autoScroll.detach()
        this.data = data
        viewPager.adapter?.notifyDataSetChanged()
        autoScroll.attach(viewPager)
        viewPager.currentItem = 0
    }

    fun stopAutoScroll() {
        autoScroll.stop()
    }
}
