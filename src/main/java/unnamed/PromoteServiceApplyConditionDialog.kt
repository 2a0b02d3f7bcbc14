/*
 * Dialog listing promotion-service application conditions, one row per entry in conditions, each
 * with a pass or fail icon and its title. Rows are built in onViewCreated, so conditions must be
 * set before the dialog is shown. The inflated root view is cached and reused across view
 * recreations. onDestroyView detaches it from its old parent so it can be returned again, and the
 * row list is cleared before each rebuild to avoid duplicate rows.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.privetix.hunter.promotionlibrary.R
import com.privetix.skeleton.modules.promotion.entity.PromoteServiceApplyConditionBean

/**
 * 查看猎人端推广服务申请条件弹窗
 */
class PromoteServiceApplyConditionDialog : DialogFragment() {

    /**
     * Inflated once and returned from every later onCreateView call.
     */
    private var rootView: View ? = null

    /**
     * Read only in onViewCreated; changes made after the view is built do not appear until it is
     * recreated.
     */
    var conditions = arrayListOf<PromoteServiceApplyConditionBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_no_dim)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_promote_order_apply_condition, container, false)
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A view cannot be added to a new parent while it still has one, so the cached view is
        // detached here.
        if (rootView?.parent != null) {
            (rootView?.parent as ViewGroup).removeView(rootView)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cached view may still hold rows from a previous build, so they are removed first.
        requireView().findViewById<LinearLayout>(R.id.ll_condition_list).removeAllViews()
        for (condition in conditions) {
            val v = LayoutInflater.from(context).inflate(R.layout.item_apply_promote_condition, requireView().findViewById<LinearLayout>(R.id.ll_condition_list), false)

            val icon = v.findViewById<ImageView>(R.id.iv_check)
            // Only check == 1 shows the pass icon; any other value shows the fail icon.
            icon.setImageResource(if (condition.check == 1) R.drawable.icon_promotion_order_apply_condition_true else R.drawable.icon_promotion_order_apply_condition_false)

            val tvTitle = v.findViewById<TextView>(R.id.tv_title)
            tvTitle.text = condition.title

            requireView().findViewById<LinearLayout>(R.id.ll_condition_list).addView(v)
        }

        requireView().findViewById<FrameLayout>(R.id.fl_single_btn).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<View>(R.id.outside_below).setOnClickListener {
            dismiss()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Anchored to the top, full width, with height following the content.
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.TOP)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
