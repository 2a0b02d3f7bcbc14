/*
 * A bottom-anchored dialog that lists complaint orders, lets the user pick one and reports the
 * choice through an OnOrderSelectedListener. The constructor sizes the window and inflates the
 * layout, showing the empty-state views until showOrders supplies a list. showOrders keeps the
 * list, copies it into the adapter's backing list, scrolls to the order whose id matches and
 * reports that order. Tapping a row marks it as the only selected order, dismisses the dialog and
 * reports it too. The listener must be set before showOrders or a tap for these reports to reach
 * it.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.privetix.hunter.order.R
import com.privetix.hunter.order.data.entity.ComplainOrder
import unnamed.MultiItemTypeAdapter
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.windowManager

/**
 * 投诉的订单选择
 */
class ComplainOrderDialog(context: Context) : Dialog(context, R.style.Order_bottom_dialog_style) {
    /**
     * Holds the list last passed to showOrders; the click handler reads positions and selection
     * flags from it rather than from adapterOrders.
     */
    private var orders: List<ComplainOrder>? = null
    private val adapterOrders = ArrayList<ComplainOrder>()

    /**
     * Built once on first access and wraps adapterOrders, which showOrders refills with each new list.
     */
    private val adapter by lazy {
        MultiItemTypeAdapter(context, adapterOrders).apply {
            // The tapped index is applied to orders, which lines up with adapter positions because
            // adapterOrders holds the same elements in the same order. Every flag is cleared
            // before one is set, so at most one order is selected, and dismiss runs before the
            // listener is called.
            addItemViewDelegate(ComplainOrderBinder(clickAction = {
                orders?.forEach {
                    it.isSelected = false
                }
                orders?.get(it)?.isSelected = true
                notifyDataSetChanged()
                dismiss()
                itemClickListener?.onOrderSelected(orders?.get(it), it)
            }))
        }
    }

    init {
        initData()
        initView()
    }

    private fun initData() {
        // Runs in init before initView, making the dialog span the full display width with
        // wrap-content height, pinned to the bottom.
        if (window != null) {
            val attributes = window?.attributes
            attributes?.width = context.windowManager.defaultDisplay.width
            attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes?.gravity = Gravity.BOTTOM
            window?.attributes = attributes
        }
    }

    private fun initView() {
        // requestWindowFeature has to come before setContentView, which Android requires for
        // window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.order_dialog_select_order)
        setCanceledOnTouchOutside(true)

        // The empty state is visible by default and stays so until showOrders receives a non-empty
        // list.
        findViewById<ImageView>(R.id.iv_no_order).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_no_order).visibility = View.VISIBLE

        findViewById<ImageView>(R.id.iv_complaint_help).setOnClickListener {
            SkeletonDI.appCmp().getWebRouter().openH5Page(context, WebUrls.complainHelpUrl)
        }

        findViewById<ImageView>(R.id.iv_back).onClick {
            dismiss()
        }

    }

    fun showOrders(orders: List<ComplainOrder>, orderId: String) {
        this.orders = orders
        // An empty list hides the RecyclerView with INVISIBLE, so it keeps its layout space.
        if (this.orders.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.iv_no_order).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_no_order).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.re_order_list).visibility = View.INVISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_no_order).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_no_order).visibility = View.INVISIBLE

            findViewById<RecyclerView>(R.id.re_order_list).visibility = View.VISIBLE
            // A new LinearLayoutManager and the same lazy adapter are attached on every call; the
            // backing list is cleared before the new orders are copied in.
            findViewById<RecyclerView>(R.id.re_order_list).layoutManager = LinearLayoutManager(context)
            adapterOrders.clear()
            adapterOrders.addAll(orders)
            findViewById<RecyclerView>(R.id.re_order_list).adapter = adapter
            adapter.notifyDataSetChanged()

            //打开投诉的自动滚动到对应订单
            this.orders?.find {
                // find returns the first order whose orderId equals the given id, and
                // TextUtils.equals also treats two nulls as equal. If nothing matches, there is no
                // scroll and no report.
                TextUtils.equals(it.orderId, orderId)
            }?.run {
                // For a match at the third row, indexOf gives 2, which is scrolled to and
                // reported; unlike a tap, isSelected is not changed here.
                val indexOf = this@ComplainOrderDialog.orders?.indexOf(this) ?: 0
                findViewById<RecyclerView>(R.id.re_order_list).scrollToPosition(indexOf)
                itemClickListener?.onOrderSelected(this, indexOf)
            }

        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnItemClickListener(onItemClickListener: OnOrderSelectedListener) {
        itemClickListener = onItemClickListener
    }

    interface OnOrderSelectedListener {
        fun onOrderSelected(order: ComplainOrder?, position: Int)
    }

    /**
     * Null until setOnItemClickListener is called; selections made before then are not reported.
     */
    private var itemClickListener: OnOrderSelectedListener? = null
}
