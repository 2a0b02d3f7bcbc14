/*
 * Keeps this ScrollView from taking touches that begin on the listed child views, but only on
 * Android versions before Lollipop. After inflation it records its own vertical screen position.
 * On ACTION_DOWN it offsets the raw touch point by that value. It then looks up each listed id
 * inside the first child, when that child is a LinearLayout, and tests the point against each
 * found view's on-screen bounds. A hit returns false so the child keeps the gesture; on newer
 * versions the base ScrollView always decides.
 */
package com.privetix.usercenter.mine.show.adapter.social.widget

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView

import com.privetix.usercenter.R

class InterceptScrollView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    var downX: Int = 0
    var downY: Int = 0
    var startY: Int = 0

    /**
     * Created lazily and reused across hit tests, so each touch does not allocate a new Rect.
     */
    private var drawingRect: Rect? = null

    //需要过滤的子控件
    val ids: Array<Int> = arrayOf(R.id.rv_game_tag_categories, R.id.rv_mine_tag_categories)

    override fun onFinishInflate() {
        super.onFinishInflate()
        val location = IntArray(2)
        this.getLocationOnScreen(location)
        // Read once at inflation; later moves of this view do not update it.
        startY = location[1]
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev.rawX.toInt() + startY
                    downY = ev.rawY.toInt() + startY
                    if (isInTargetViews(downX, downY)) {
                        return false
                    } else {
                        super.onInterceptTouchEvent(ev)
                    }
                }
                // On this path a release is never intercepted, so it always reaches the child.
                MotionEvent.ACTION_UP -> {
                    false
                }
                else -> {
                    super.onInterceptTouchEvent(ev)
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    private fun isInTargetViews(downX: Int, downY: Int): Boolean {
        // Only the first child is searched; if it is not a LinearLayout, no lookup happens and the
        // result is false.
        val child = this.getChildAt(0)
        var isInTargetView = false
        val linearLayout = if (child is LinearLayout) child else null
        for (id in ids) {
            val view = linearLayout?.findViewById<View>(id)
            if (view != null && this.isInViewBounds(view, startY + downX, startY + downY)) {
                isInTargetView = true
                break
            }
        }
        return isInTargetView
    }

    private fun isInViewBounds(sender: View, x: Int, y: Int): Boolean {
        if (drawingRect == null) {
            drawingRect = Rect()
        }
        // Shifts the view's own-space rect to screen space: with no scroll, a 300x100 view at (0,
        // 500) becomes left 0, top 500, right 300, bottom 600.
        sender.getDrawingRect(drawingRect)
        val location = IntArray(2)
        sender.getLocationOnScreen(location)
        Log.e("View在屏幕中的位置", "${location[0]}----${location[1]}")
        drawingRect?.left = location[0]
        drawingRect?.top = location[1]
        drawingRect?.right = location[0] + (drawingRect?.right ?: 0)
        drawingRect?.bottom = location[1] + (drawingRect?.bottom ?: 0)
        Log.e("待检测的坐标", "${location[0]}----${location[1]}")
        return drawingRect?.contains(x, y) ?: false

    }

}
