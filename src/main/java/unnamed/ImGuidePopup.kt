package unnamed

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/**
 * The order chat's one-time guides: a tip under the header navigation and one under the follow
 * button. Each shows once per preference store (its key is set when it shows); a tap closes it.
 */
object ImGuidePopup {

    private const val navigationGuideKey = "key_guide_im_navigation"
    private const val attentionGuideKey = "key_guide_im_attention"

    fun showNavigationGuide(activity: Activity, anchor: View) {
        showOnce(activity, anchor, navigationGuideKey, "点击这里，可以切换查看资料和订单哦~")
    }

    fun showAttentionGuide(activity: Activity, anchor: View?) {
        anchor ?: return
        showOnce(activity, anchor, attentionGuideKey, "关注TA，不错过TA的动态~")
    }

    private fun showOnce(activity: Activity, anchor: View, key: String, tip: String) {
        val prefs = SkeletonDI.appCmp().preferenceManager
        if (prefs.get(key, 0) != 0) return
        prefs.put(key, 1)
        // The anchor must be attached to a window before a popup can drop below it.
        anchor.post {
            if (activity.isFinishing || anchor.windowToken == null) return@post
            val text = TextView(activity)
            text.text = tip
            text.setTextColor(Color.WHITE)
            text.setBackgroundColor(Color.parseColor("#CC000000"))
            val padding = DensityUtils.dip2px(activity, 8f)
            text.setPadding(padding, padding, padding, padding)
            val popup = PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popup.isOutsideTouchable = true
            text.setOnClickListener { popup.dismiss() }
            popup.showAsDropDown(anchor)
        }
    }
}
