/*
 * A composite follow button that inflates its own layout and switches child visibility, colors and
 * icon between followed, unfollowed, loading and read-only count modes. A click in state 0 or 1
 * shows the spinner and then asks the listener to follow or unfollow. The caller must later call
 * refreshFollowed, refreshUnfollowed or hideProgress to leave the loading look. numberText keeps
 * the last count so the refresh calls can redraw without it.
 */
package com.privetix.usercenter.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.privetix.usercenter.R
import kotlinx.android.synthetic.main.view_follow_button.view.*
import unnamed.hide
import unnamed.show

class FollowButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 0 means unfollowed and 1 followed; only those two values trigger anything in the click
     * handler.
     */
    private var state = 0
    private var numberText = ""
    private var listener: OnFollowButtonClickListener? = null

    /**
     * Bounds are set here because setCompoundDrawables, unlike its WithIntrinsicBounds variant,
     * uses the drawable's bounds as they are, and empty bounds draw nothing.
     */
    private val iconFollowed: Drawable? by lazy {
        ContextCompat.getDrawable(context, R.drawable.icon_personal_page_followed)?.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }
    }
    private val iconUnFollowed: Drawable? by lazy {
        ContextCompat.getDrawable(context, R.drawable.icon_personal_page_unfollow)?.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }
    }

    init {
        addView(LayoutInflater.from(context).inflate(R.layout.view_follow_button, this, false))
        initClickListener()
    }

    private fun initClickListener() {
        // The spinner appears before the listener runs, so the button stays loading until the
        // caller answers.
        setOnClickListener {
            when (state) {
                0 -> {
                    showProgress()
                    listener?.onFollow()
                }
                1 -> {
                    showProgress()
                    listener?.onUnfollow()
                }
            }
        }
    }

    fun showFollowed(numberFormat: String) {
        state = 1
        numberText = numberFormat
        followRootLayout.setBackgroundResource(R.drawable.uc_bg_follow_button)
        followButtonProgress.hide()
        followButtonDivider.show()
        followButtonText.show()
        followButtonText.setCompoundDrawables(iconFollowed, null, null, null)
        followButtonNumber.show()
        followButtonText.text = "关注"
        followButtonNumber.text = numberFormat
        followButtonText.setTextColor(Color.parseColor("#999999"))
        followButtonNumber.setTextColor(Color.parseColor("#999999"))

    }

    fun showUnfollowed(numberFormat: String) {
        state = 0
        numberText = numberFormat
        followRootLayout.setBackgroundResource(R.drawable.uc_bg_follow_button)
        // An empty or "0" count hides the number and its divider: "0" shows only the label, while
        // "12" shows the label, the divider and 12.
        if (TextUtils.isEmpty(numberFormat) || TextUtils.equals(numberFormat, "0")) {
            followButtonDivider.hide()
            followButtonNumber.hide()
        } else {
            followButtonDivider.show()
            followButtonNumber.show()

        }
        followButtonProgress.hide()
        followButtonText.show()
        followButtonText.text = "关注"
        followButtonNumber.text = numberFormat
        followButtonText.setCompoundDrawables(iconUnFollowed, null, null, null)
        followButtonText.setTextColor(Color.parseColor("#FF8B00"))
        followButtonNumber.setTextColor(Color.parseColor("#FF8B00"))

    }

    fun showProgress() {
        followButtonProgress.show()
        followButtonText.hide()
        followButtonDivider.hide()
        followButtonNumber.hide()
    }

    fun showFollowCount(numberFormat: String) {
        numberText = numberFormat
        if (TextUtils.isEmpty(numberFormat) || TextUtils.equals(numberFormat, "0")) {
            // With no count the whole button is hidden; otherwise it becomes a disabled,
            // backgroundless label showing only the prefixed count.
            this.hide()
        } else {
            followRootLayout.background = null
            followButtonNumber.text = "关注:$numberFormat"
            isEnabled = false
            followButtonDivider.hide()
            followButtonText.hide()
            followButtonProgress.hide()
            followButtonNumber.show()
            followButtonNumber.setTextColor(Color.parseColor("#999999"))
        }
    }

    /**
     * Redraws from the stored numberText, so the count shown is whatever the last show call
     * stored.
     */
    fun refreshFollowed() {
        state = 1
        showFollowed(numberText)
    }

    fun refreshUnfollowed() {
        state = 0
        showUnfollowed(numberText)
    }

    /**
     * Unlike showUnfollowed, this shows the divider and number even when the stored count is empty
     * or "0".
     */
    fun hideProgress() {
        followButtonText.show()
        followButtonDivider.show()
        followButtonNumber.show()
        followButtonProgress.hide()
    }

    fun setOnFollowButtonClickListener(listener: OnFollowButtonClickListener) {
        this.listener = listener
    }

    interface OnFollowButtonClickListener {
        fun onUnfollow()
        fun onFollow()
    }

}
