/*
 * A bottom-sheet dialog fragment that lists coupons taken from its arguments and hands the choice
 * back through two callbacks. show creates and shows an instance only when no fragment with its
 * tag is attached, storing the callbacks on that instance. initView appends a "不使用红包" entry to the
 * coupon list. A tap selects that row alone, calls onNotUse for that entry or onCouponSelected for
 * any other, then dismisses. Window size, animation and position are set in onActivityCreated.
 */
package unnamed

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.BaseCloudDialog
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.order.R
import com.privetix.skeleton.modules.order.entity.CouponEntity
import unnamed.MultiItemTypeAdapter
import kotlinx.android.synthetic.main.order_dialog_select_envelope.*

class SelectEnvelopeDialog : BaseCloudDialog() {

    override fun layout(): Int = R.layout.order_dialog_select_envelope

    private val coupon by lazy {
        // Reads the array under OrderParamKeys.orderCouponListKey and copies it into a mutable
        // list so initView can append to it. The result is null when there are no arguments or no
        // array under the key, which shows the empty state.
        arguments?.getParcelableArray(OrderParamKeys.orderCouponListKey)?.toMutableList() as? MutableList<CouponEntity>
    }

    // Both default to doing nothing until show assigns them.
    private var onCouponSelected: (CouponEntity) -> Unit = {}
    private var onNotUse: () -> Unit = {}

    override fun initView() {
        iv_back.setOnClickListener {
            dismissAllowingStateLoss()
        }
        recycler_view.layoutManager = LinearLayoutManager(activity)
        if (coupon.isNullOrEmpty()) {
            tv_not_envelope.visibility = View.VISIBLE
        } else {
            // The extra entry starts selected only when no coupon arrives selected. For example,
            // three unselected coupons make it selected, while one selected coupon leaves it
            // unselected.
            val notUseEnvelope = CouponEntity().apply {
                name = "不使用红包"
                isSelected = coupon?.all { !it.isSelected } ?: true
            }
            // Because coupon is lazy, this appends to the same list the adapter receives next.
            coupon?.add(notUseEnvelope)

            tv_not_envelope.visibility = View.GONE
            val couponAdapter = CouponAdapter(activity, coupon ?: emptyList())
            recycler_view.adapter = couponAdapter

            couponAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder, position: Int) {
                    // Every flag is cleared before the tapped one is set, so exactly one row ends
                    // up selected. The appended entry is told apart from real coupons only by its
                    // name string.
                    couponAdapter.data.forEach { it.isSelected = false }
                    couponAdapter.data[position].isSelected = true
                    recycler_view.adapter?.notifyDataSetChanged()
                    couponAdapter.data[position].let {
                        if (it.name == "不使用红包") {
                            onNotUse()
                        } else {
                            onCouponSelected(it)
                        }
                    }
                    dismissAllowingStateLoss()
                }

                override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean = false
            })
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Makes the window full width with wrap-content height, anchored to the bottom with a
        // bottom-to-up animation. The empty ColorDrawable replaces the window background.
        dialog?.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog?.window?.setWindowAnimations(R.style.order_popup_bottom_to_up)
        dialog?.window?.setGravity(Gravity.BOTTOM)

        dialog?.window?.setBackgroundDrawable(ColorDrawable())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle is called in onCreate, before the dialog is built, so that the no-title style
        // applies to it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.OrderFullScreenDialog)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun show(fm: FragmentManager, params: Bundle, notUse: () -> Unit = {}, listener: (CouponEntity) -> Unit) {
            // When a dialog with this tag is already attached, the call is ignored, including the
            // params and callbacks passed to it.
            if (fm.findFragmentByTag("SelectEnvelopeDialog") == null) {
                val instance = SelectEnvelopeDialog()
                instance.arguments = params
                instance.onCouponSelected = listener
                instance.onNotUse = notUse
                instance.show(fm, "SelectEnvelopeDialog")
            }
        }
    }
}
