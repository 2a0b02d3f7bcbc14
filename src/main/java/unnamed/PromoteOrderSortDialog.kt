/*
 * Shows a top-anchored dialog with four sort modes for the same order list. sortType picks the
 * highlighted row and the label each time the view is created. A tap on a row stores the new type,
 * records whether it differs from the old one, and dismisses. onDismiss then pushes sortType to
 * the presenter and calls hideLoading only after a real change. The inflated view is cached and
 * detached from its old parent on destroy, so the next show can reuse it.
 */
package unnamed

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.privetix.hunter.promotionlibrary.R
import kotlinx.android.synthetic.main.dialog_promote_order_hunter_list_sort.*

class PromoteOrderSortDialog : DialogFragment() {

    var listener: PromoteOrderHunterListPresenter? = null

    // Set through setBufferHeight and applied to v_buffer after layout.
    private var bufferHeight = 0
    // Root view kept across onCreateView calls so it is inflated only once.
    private var contentView: View? = null
    // Set by sortClickListener: true only when the tapped row differs from the current sortType.
    private var changed = false

    /**
     * 1: 综合排序    2: 发单时间降序    3：价格升序  4: 价格降序
     */
    private var sortType: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_no_dim)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reuses the cached view instead of inflating a new one.
        var contentView = this.contentView
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.dialog_promote_order_hunter_list_sort, container, false)
        }
        this.contentView = contentView
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A view that still has a parent cannot be added to another one, so the cached view is
        // removed here before it is returned again.
        if (contentView?.parent != null) {
            (contentView?.parent as ViewGroup).removeView(contentView)
        }
        outside_up.setOnClickListener(null)
        outside_below.setOnClickListener(null)
        rl_filter_bar.setOnClickListener(null)
        fl_sort_normal.setOnClickListener(null)
        fl_sort_order_des.setOnClickListener(null)
        fl_sort_price_asc.setOnClickListener(null)
        fl_sort_price_des.setOnClickListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These taps close the dialog without touching sortType or changed.
        outside_up.setOnClickListener { dismiss() }
        outside_below.setOnClickListener { dismiss() }
        rl_filter_bar.setOnClickListener { dismiss() }
        fl_sort_normal.setOnClickListener(sortClickListener)
        fl_sort_order_des.setOnClickListener(sortClickListener)
        fl_sort_price_asc.setOnClickListener(sortClickListener)
        fl_sort_price_des.setOnClickListener(sortClickListener)

        // Clears all four rows, then marks one; any sortType other than 2–4 falls back to the 综合
        // row. Types 3 and 4 share the 价格 label.
        fl_sort_normal.isSelected = false
        fl_sort_order_des.isSelected = false
        fl_sort_price_asc.isSelected = false
        fl_sort_price_des.isSelected = false
        when (sortType) {
            2 -> {
                fl_sort_order_des.isSelected = true
                tv_sort.text = "接单"
            }
            3 -> {
                fl_sort_price_asc.isSelected = true
                tv_sort.text = "价格"
            }
            4 -> {
                fl_sort_price_des.isSelected = true
                tv_sort.text = "价格"
            }
            else -> {
                fl_sort_normal.isSelected = true
                tv_sort.text = "综合"
            }
        }

        // post waits for layout; the cast assumes v_buffer sits in a LinearLayout.
        if (v_buffer != null) {
            v_buffer.post { (v_buffer.layoutParams as LinearLayout.LayoutParams).apply {
                height = bufferHeight
                v_buffer.layoutParams = this
            }}
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.TOP)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun setBufferHeight(height: Int) {
        bufferHeight = height
    }

    private val sortClickListener = View.OnClickListener { view ->
        changed = true
        // changed starts true and is reset when the tapped type equals the current one, e.g.
        // sortType 3 and a tap on fl_sort_price_asc leaves changed false.
        when(view.id) {
            R.id.fl_sort_order_des -> {
                if (sortType==2) changed = false
                sortType = 2
                fl_sort_order_des.isSelected = true
            }
            R.id.fl_sort_price_asc -> {
                if (sortType==3) changed = false
                sortType = 3
                fl_sort_price_asc.isSelected = true
            }
            R.id.fl_sort_price_des -> {
                if (sortType==4) changed = false
                sortType = 4
                fl_sort_price_des.isSelected = true
            }
            else -> {
                if (sortType==1) changed = false
                sortType = 1
                fl_sort_normal.isSelected = true
            }
        }
        // Dismissing runs onDismiss, which reports the result.
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // changeSortType is called on every dismissal, even from outside taps; hideLoading runs
        // only when changed is true.
        listener?.apply {
            changeSortType(sortType)
            if (changed) hideLoading()
        }
        super.onDismiss(dialog)
    }
}
