/*
 * Centered, non-cancelable message dialog that shows a tip string passed to newInstance and closes
 * only through its button. It is built on BaseDialogFragment, supplying the layout id and wiring
 * the views in initViews, and it keeps the same per-id view cache as the other dialogs.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import com.privetix.lieyoudynamic.R

import java.util.HashMap

class CommonTipsDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(tips: String): CommonTipsDialog {
            val fragment = CommonTipsDialog()
            val args = Bundle()
            // The key "tips" is read back in initViews, where the text is shown.
            args.putString("tips", tips)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_common_tips

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.dialog_filter_matching)
    }

    override fun onStart() {
        super.onStart()
        // Full width, with height wrapping the content.
        dialog.window.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window.attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window.setGravity(Gravity.CENTER)
        // Back press and outside touches cannot close it, so the button shown here is the way out.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }

    override fun initViews() {
        (findCachedView(R.id.commonTips) as TextView).text = arguments?.getString("tips")

        (findCachedView(R.id.commonTipsIKnow) as Button).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    private var cachedViews: HashMap<Int, View?>? = null

    /**
     * Caches lookups by id. Only non-null results are stored, so a lookup made before the view
     * exists is retried later.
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
        // Cached views are cleared with the view so they are not reused after it is recreated.
        clearViewCache()
    }
}
