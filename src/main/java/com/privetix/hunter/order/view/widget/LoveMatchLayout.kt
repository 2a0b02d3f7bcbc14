/*
 * Match-mark panel that inflates its layout, wires the bottom like and unlike buttons to a
 * listener, and shows the mark chosen through setState. Once a mark is set, tapping the mark area
 * opens a popup above the arrow icon that offers the opposite mark. Tapping the popup icon reports
 * that choice and closes the popup. The popup, its content view and its icon are created lazily
 * behind getters, but bindActions reads the icon during init, so the content view inflates at
 * construction. The mark changes only through setState, because the listener calls do not update
 * it.
 */
package com.privetix.hunter.order.view.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.hunter.order.R
import unnamed.ResourceHelper

class LoveMatchLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle) {
    private var markListener: OnMarkClickListener? = null
    /**
     * Inflated without a parent because it becomes the PopupWindow content view.
     */
    private val popupContentViewLazy: Lazy<View> = lazy {
        LayoutInflater.from(context)
                .inflate(R.layout.im_window_pick_like_or_unlike, null, false)
    }
    private val itemLikeOrUnlikeLazy: Lazy<ImageView?> = lazy {
        popupWindowContentView.findViewById<ImageView>(R.id.itemWindowLikeOrUnlike)
    }
    private val popupWindowLazy: Lazy<PopupWindow> = lazy {
        PopupWindow(context).apply {
            width = WRAP_CONTENT
            height = WRAP_CONTENT
            // Touches outside the popup dismiss it.
            isOutsideTouchable = true
            contentView = popupWindowContentView
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private val popupWindowContentView: View
        get() {
            return popupContentViewLazy.value
        }

    private val itemWindowLikeOrUnlike: ImageView?
        get() {
            return itemLikeOrUnlikeLazy.value
        }

    private val popupWindow: PopupWindow
        get() {
            return popupWindowLazy.value
        }

    /**
     * 1 未标记
     * 2 标记心动
     * 3 标记无感
     */
    private var state: Int = StateNone

    companion object {
        const val StateNone = 1
        const val StateLike = 2
        const val StateUnlike = 3
    }

    init {
        addView(LayoutInflater.from(context).inflate(R.layout.im_love_match_layout, this, false))

        bindActions()
    }

    private fun bindActions() {
        findViewById<ImageView>(R.id.actionBottomLike).setOnClickListener {
            markListener?.onLike()
        }
        findViewById<ImageView>(R.id.actionBottomUnlike).setOnClickListener {
            markListener?.onUnlike()
        }
        findViewById<RelativeLayout>(R.id.actionMarkLayout).setOnClickListener {
            // Window position of the arrow icon, used as the reference point for the popup's
            // top-left corner.
            val xy = IntArray(2)
            findViewById<ImageView>(R.id.actionBottomArrow)
                    .getLocationInWindow(xy)
            // If dpToPx gives 82, 9, 90 and 10 for these inputs, the popup sits 32 px left of and
            // 100 px above the arrow's top-left corner.
            val x = xy[0] - ResourceHelper.dpToPx(41f) / 2 + ResourceHelper.dpToPx(4.5f)
            val y = xy[1] - ResourceHelper.dpToPx(45f) - ResourceHelper.dpToPx(5f)
            // In StateNone the mark area is hidden and neither branch opens anything. The icon set
            // here is the mark the user can switch to.
            if (this@LoveMatchLayout.state == StateLike) {
                itemWindowLikeOrUnlike?.setImageResource(R.drawable.im_icon_match_pop_unlike)
                popupWindow.showAtLocation(
                        findViewById<ImageView>(R.id.actionBottomArrow),
                        Gravity.LEFT or Gravity.TOP,
                        x,
                        y
                )
            } else if (this@LoveMatchLayout.state == StateUnlike) {
                itemWindowLikeOrUnlike?.setImageResource(R.drawable.im_icon_match_pop_like)
                popupWindow.showAtLocation(
                        findViewById<ImageView>(R.id.actionBottomArrow),
                        Gravity.LEFT or Gravity.TOP,
                        x,
                        y
                )
            }
        }
        // Reading the icon here, during init, forces the popup content view to inflate. The
        // callback maps the current mark to its opposite and then closes the popup.
        itemWindowLikeOrUnlike?.setOnClickListener {
            if (state == StateLike) {
                markListener?.onUnlike()
            } else if (state == StateUnlike) {
                markListener?.onLike()
            }
            popupWindow.dismiss()
        }
    }

    /**
     * Stores the mark and switches the visible views. A value other than the three constants is
     * stored but changes no view, and the popup then offers nothing.
     */
    fun setState(state: Int = StateNone) {
        this.state = state

        when (this.state) {
            StateNone -> {
                applyUnmatchedState()
            }
            StateLike -> {
                applyLikeState()
            }
            StateUnlike -> {
                applyUnlikeState()
            }
        }

    }

    fun setOnMarkClickListener(listener: OnMarkClickListener) {
        markListener = listener
    }

    /**
     * Shows the unmatched block and hides the mark area, so the popup cannot be opened.
     */
    private fun applyUnmatchedState() {
        findViewById<RelativeLayout>(R.id.rl_un_match)?.visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.actionMarkLayout)?.visibility = View.GONE
    }

    /**
     * Shows the mark area with the like tag icon and its string resource text.
     */
    private fun applyLikeState() {
        findViewById<RelativeLayout>(R.id.rl_un_match)?.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.actionMarkLayout).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.actionBottomTag)
                .setImageResource(R.drawable.im_match_statu_like)
        findViewById<TextView>(R.id.actionBottomTagText)
                .text = context.getString(R.string.im_match_like)
    }

    /**
     * Same as applyLikeState but with the unlike tag and fixed text.
     */
    private fun applyUnlikeState() {
        findViewById<RelativeLayout>(R.id.rl_un_match)?.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.actionMarkLayout)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.actionBottomTag)
                .setImageResource(R.drawable.im_match_statu_un_like)
        findViewById<TextView>(R.id.actionBottomTagText)
                .text = "已标为无感"
    }

    /**
     * onLike comes from the bottom like button or from the popup while marked unlike. onUnlike
     * comes from the bottom unlike button or from the popup while marked like.
     */
    interface OnMarkClickListener {
        fun onLike()

        fun onUnlike()
    }
}
