package com.privetix.hunter.voicerecptionhall.view.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R

/**
 * The floating window of a voice room kept while the user is elsewhere in the app: the host's
 * avatar, the room and host names, and a close button. VoiceRoomFloatWindowManager fills it in
 * through the ids iv_host_avatar, tv_room_name, tv_host_name and iv_close_room.
 */
class VoiceRoomFloatView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val pad = dp(4)
        setPadding(pad, pad, pad, pad)
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#CC000000"))
            cornerRadius = dp(20).toFloat()
        }

        addView(ImageView(context).apply {
            id = R.id.iv_host_avatar
            scaleType = ImageView.ScaleType.CENTER_CROP
        }, LayoutParams(dp(32), dp(32)))

        val names = LinearLayout(context).apply {
            orientation = VERTICAL
            addView(nameView(context, R.id.tv_room_name, 13f, Color.WHITE))
            addView(nameView(context, R.id.tv_host_name, 11f, Color.parseColor("#B3FFFFFF")))
        }
        addView(names, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
            leftMargin = dp(6)
            rightMargin = dp(6)
        })

        addView(ImageView(context).apply {
            id = R.id.iv_close_room
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }, LayoutParams(dp(24), dp(24)))
    }

    private fun nameView(context: Context, viewId: Int, sizeSp: Float, color: Int) = TextView(context).apply {
        id = viewId
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        setTextColor(color)
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.END
    }

    private fun dp(value: Int) =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
}
