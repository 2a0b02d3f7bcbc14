/*
 * Shows two one-time hint popups, each guarded by its own preference key. The key is set to true
 * before the popup is built, so a hint is offered at most once even if showing then fails. Tapping
 * a popup's content dismisses it.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.order.R

object OrderPopHelper {
    const val ATTENTION_KEY = "show_pop_attention"
    const val NAVIGATION_KEY = "show_pop_navigation"


    // Shown only once; a stored flag marks it as already displayed
    fun showAttentionPop(context: Context, view: View) {
        val isExit = SkeletonDI.appCmp().preferenceManager.getBoolean(ATTENTION_KEY, false)
        if (isExit) return
        SkeletonDI.appCmp().preferenceManager.putBoolean(ATTENTION_KEY, true)
        // getLocationInWindow fills x and y; only y is used, plus 11dp: a view at y 300px on a
        // density-3 screen puts the popup at 333.
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val attentionPop = LayoutInflater.from(context)
                .inflate(R.layout.order_im_pop_attention, null)
        // The builder steps return nullable values, so a null at any step leaves popup null and
        // every later call is skipped.
        val popup = AppPopupDialog.PopupDialogBuilder(AgentInit.context)
                .setOutsideTouchable(true)
                ?.setFocusable(true)
                ?.setContentView(attentionPop)
                ?.setSize(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 47f))
                ?.build()
        popup?.contentView?.setOnClickListener {
            popup?.dismiss()
        }
        popup?.showAtLocation(view, Gravity.TOP, 0, location[1] + DensityUtils.dp2px(context, 11f))
    }

    fun showNavigationPop(context: Context, view: View) {
        val isExit = SkeletonDI.appCmp().preferenceManager.getBoolean(NAVIGATION_KEY, false)
        if (isExit) return
        SkeletonDI.appCmp().preferenceManager.putBoolean(NAVIGATION_KEY, true)
        val navigationPop = LayoutInflater.from(context).inflate(R.layout.order_im_pop_navigation, null)
        val popup = AppPopupDialog.PopupDialogBuilder(AgentInit.context)
                .setOutsideTouchable(true)
                ?.setFocusable(true)
                ?.setContentView(navigationPop)
                ?.setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtils.dp2px(context, 59f))
                ?.build()
        popup?.contentView?.setOnClickListener {
            popup?.dismiss()
        }
        // Unlike the attention hint, this one is centered on the view with no location lookup.
        popup?.showAtCenter(view, 0, 0, Gravity.CENTER)
    }
}
