/*
 * Centered, non-cancelable prompt with two controls. One opens the order page through the user
 * center module and closes the dialog; the other only closes it. It is built on BaseDialogFragment
 * the same way as the tips dialog, with the same per-id view cache.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView

import com.privetix.lieyoudynamic.R

import java.util.HashMap

class FillInfoDialog : BaseDialogFragment() {
    override fun getLayoutId(): Int = R.layout.dialog_fill_infomation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.dialog_filter_matching)
    }

    override fun onStart() {
        super.onStart()
        dialog.window.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window.attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window.setGravity(Gravity.CENTER)
        // Back press and outside touches are disabled, leaving the two buttons as the ways out.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }

    override fun initViews() {
        (findCachedView(R.id.fillInfoImmediately) as Button).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The page is opened only when the context is an Activity. Otherwise nothing is
                // launched, but the dialog still dismisses.
                var act = if(context is Activity) (context as Activity) else null
                act?.let{
                    SkeletonDI.getInstance().getUserCenterModule().openOrderPage(it)
                }
                dismiss()
            }
        })

        (findCachedView(R.id.closeFillInfo) as ImageView).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    private var cachedViews: HashMap<Int, View?>? = null

    /**
     * Same cache as the other dialogs: non-null lookups are stored per id, and misses query the
     * current view.
     */
    fun findCachedView(viewId: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        return cachedViews!![viewId] ?: run {
            view?.findViewById<View>(viewId)?.also { v ->
                cachedViews!![viewId] = v
            }
        }
    }

    fun clearViewCache() {
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is cleared when the view is destroyed so a later view gets fresh lookups.
        clearViewCache()
    }
}
