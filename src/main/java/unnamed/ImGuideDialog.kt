/*
 * Shows a full-screen guide overlay that points at an order-status control whose screen position
 * the caller passes in. The launcher copies the coordinates and order status into the dialog.
 * initView places the status label 15dp below the given y coordinate and chooses the tip image and
 * label text for a waiting or processing order. Tapping anywhere on the root view hides it and
 * dismisses the dialog.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.BaseCloudDialog
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.hunter.order.R

class ImGuideDialog : BaseCloudDialog() {

    companion object ImGuideLauncher {

        const val startOrderKey = "key_guide_im_start_order"
        const val overOrderKey = "key_guide_im_over_order"

        /**
         * The locations array must hold at least two values, x then y. Only the y value is used,
         * to position the label.
         */
        fun show(fm: FragmentManager, locations: IntArray, orderStatus: String) {
            val dialog = ImGuideDialog()
            dialog.locations[0] = locations[0]
            dialog.locations[1] = locations[1]
            dialog.orderStatus = orderStatus
            dialog.show(fm, "im_guide")
        }
    }

    override fun layout(): Int {
        return R.layout.order_im_guide_order
    }

    override fun initView() {
        requireView().findViewById<RelativeLayout>(R.id.root_view)?.setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.root_view)?.visibility = View.GONE
            dismiss()
        }


        requireView().findViewById<TextView>(R.id.tv_order_status).apply {
            layoutParams.let {
                if (it is RelativeLayout.LayoutParams) {
                    it.leftMargin = 0
                    // The label sits 15dp (converted to pixels) below the passed y position. If
                    // the label's params are not RelativeLayout params, no margins change.
                    it.topMargin = locations[1] + DensityUtils.dip2px(this@ImGuideDialog.requireContext(), 15f)
                }
                layoutParams = it
            }
        }

        // Any status other than waiting or processing leaves the image and text as the layout
        // defines them.
        if (orderStatus == OrderStatus.waitingStartStatus) {
            requireView().findViewById<ImageView>(R.id.iv_order_tip)?.setImageResource(R.drawable.im_icon_guide_start_order_tip)
            requireView().findViewById<TextView>(R.id.tv_order_status).text = getString(R.string.im_start_order)
        } else if (orderStatus == OrderStatus.processingStatus) {
            requireView().findViewById<ImageView>(R.id.iv_order_tip)?.setImageResource(R.drawable.im_icon_guild_end_order_tip)
            requireView().findViewById<TextView>(R.id.tv_order_status).text = getString(R.string.im_end_order)
        }

    }

    private val locations = IntArray(2)
    private    var orderStatus: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.OrderGuideDialogStyle)
        isCancelable = true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Sizes the window to fill the screen in both directions so the overlay covers everything
        // behind it.
        if (dialog?.window != null) {
            dialog?.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
            dialog?.window?.attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }
}
