package com.privetix.dialog.widget

import android.content.Context
import android.graphics.drawable.Drawable

import com.privetix.ui.magictablayout.common.SimplePagerTitleView

/**
 * A tab title (left and right padding in dp) whose background is the normal drawable, or the
 * selected one while its page is selected.
 */
class DrawablePagerTitleView(context: Context, paddingLeftDp: Int, paddingRightDp: Int) :
        SimplePagerTitleView(context, paddingLeftDp, paddingRightDp) {

    private var normalDrawable: Drawable? = null
    private var selectedDrawable: Drawable? = null

    fun setNormalDrawable(drawable: Drawable?) {
        normalDrawable = drawable
        background = drawable
    }

    fun setSelectedDrawable(drawable: Drawable?) {
        selectedDrawable = drawable
    }

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        background = selectedDrawable
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        background = normalDrawable
    }
}
