package com.privetix.hunter.starpresale.view.widget

import android.content.Context
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import unnamed.DensityUtils
import unnamed.DisplayOptions2
import unnamed.SkeletonDI

/**
 * The users enrolled in an activity, on the top row of its detail page (EventDetailTopDelegate):
 * their portraits side by side, in a row that scrolls sideways.
 */
class EnrollUserScrollPager(context: Context?) : HorizontalScrollView(context) {
    private val row = LinearLayout(context)

    init {
        addView(row)
    }

    fun setDataList(users: ArrayList<BaseUserInfo>) {
        row.removeAllViews()
        val size = DensityUtils.dip2px(context, 32)
        for (user in users) {
            val portrait = ImageView(context)
            row.addView(portrait, LinearLayout.LayoutParams(size, size).apply { rightMargin = size / 4 })
            SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(user.getPortraitUrl(2), portrait, DisplayOptions2.whiteBorderDefaultOptions())
        }
    }
}
