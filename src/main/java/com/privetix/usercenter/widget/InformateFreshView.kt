/*
 * Inflates a stat card and fills its title from a styled attribute, then lets callers push a
 * completion percentage and a day count that drive the progress bar, score text and update-time
 * hint.
 */
package com.privetix.usercenter.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.privetix.usercenter.R

class InformateFreshView(val mContext: Context, attrs: AttributeSet) : FrameLayout(mContext, attrs) {

    var mRoomView: View? = null
    var tv_title: TextView? = null
    var tv_update_time: TextView? = null
    var tv_score: TextView? = null
    var freshprogressBar: FreshprogressBar? = null

    /**
     * Lazy, but first read in init, so the attributes are read once during construction; a missing
     * title gives an empty string.
     */
    val mTitle: String by lazy {
        val typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.infomate_fresh_view)
        val title = typedArray.getString(R.styleable.infomate_fresh_view_title) ?: ""
        typedArray.recycle()
        title
    }

    init {
        mRoomView = LayoutInflater.from(mContext).inflate(R.layout.view_informate_fresh, this, false)
        tv_title = mRoomView?.findViewById<TextView>(R.id.tv_title)
        tv_update_time = mRoomView?.findViewById<TextView>(R.id.tv_update_time)
        tv_score = mRoomView?.findViewById<TextView>(R.id.tv_score)
        freshprogressBar = mRoomView?.findViewById<FreshprogressBar>(R.id.freshprogressBar)
        addView(mRoomView)
        tv_title?.text = mTitle
    }

    fun updateStats(percentage: Int, days: Int) {
        freshprogressBar?.setPercentage(percentage)
        tv_score?.text = "$percentage%"
        // A percentage of 0 overrides the day count; for example, (40, 3) shows 40% and the
        // three-day text.
        tv_update_time?.text = if(percentage==0){"（未填写）"} else describeUpdateTime(days)
    }

    /**
     * Any value below 1, negatives included, gives the just-updated text.
     */
    fun describeUpdateTime(days: Int): String {
        return if (days < 1) {
            " （刚刚更新过） "
        } else {
            "（距离上次更新" + days + "天）"
        }
    }

}
