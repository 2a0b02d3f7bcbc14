/*
 * Shows a full-screen, non-cancelable guide overlay with a tip for an order status label. show
 * copies a screen position and the order status into a new instance as plain fields, not
 * arguments. initView then places the status label at that position and picks the tip image and
 * label text for the waiting-start or processing status. Tapping the confirm button hides the root
 * view and dismisses the dialog 100 ms later.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.BaseCloudDialog
import android.support.v4.app.FragmentManager
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.hunter.order.R

class GuideOrderStatusDialog : BaseCloudDialog() {

    /**
     * Stays at 0,0 until show overwrites both values; they are read in initView.
     */
    private var locations = intArrayOf(0, 0)
    private var orderStatus: String? = null

    override fun layout(): Int = R.layout.order_dialog_guide_start_order

    override fun initView() {
        view!!.findViewById<ImageView>(R.id.iv_ensure_btn)
                .setOnClickListener {
                    view!!.findViewById<RelativeLayout>(R.id.root_view).visibility = View.GONE
                    // The root is hidden at once and the dismiss is posted on the button's view
                    // after 100 ms.
                    it.postDelayed({ dismiss() }, 100)
                }

        // Place the status label at the screen position passed in by the caller
        val tvOrderStatus = view!!.findViewById<TextView>(R.id.tv_order_status)
        val params = tvOrderStatus.layoutParams
        // Margins apply only when the label sits in a RelativeLayout; locations (120, 300) give
        // leftMargin 120 and topMargin 300.
        if (params is RelativeLayout.LayoutParams) {
            params.leftMargin = locations[0]
            params.topMargin = locations[1]
        }
        view!!.findViewById<TextView>(R.id.tv_order_status).layoutParams = params

        // Any other status leaves the tip image and label text as the layout defines them.
        when {
            orderStatus == OrderStatus.WaitingStartStatus -> {
                view!!.findViewById<ImageView>(R.id.iv_tip).setImageResource(R.drawable.order_img_start_order_tip)
                view!!.findViewById<TextView>(R.id.tv_order_status).text = getString(R.string.im_start_order)
            }
            orderStatus == OrderStatus.ProcessingStatus -> {
                view!!.findViewById<ImageView>(R.id.iv_tip).setImageResource(R.drawable.order_img_over_order_tip)
                view!!.findViewById<TextView>(R.id.tv_order_status).text = getString(R.string.im_end_order)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.OrderGuideDialogStyle)
        // Back presses and outside touches do not close the overlay, so the confirm button is the
        // only way out.
        isCancelable = false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = dialog
        // The window is made to match the parent in both directions; this is skipped when there is
        // no window.
        if (dialog?.window != null) {
            dialog.window.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            dialog.window.attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val TAG = "GuideOrderStatusDialog"

        /**
         * Only the first two elements of locations are copied; a shorter array throws an index
         * exception.
         */
        fun show(fm: FragmentManager, locations: IntArray, orderStatus: String) {

            val dialog = GuideOrderStatusDialog()
            dialog.locations[0] = locations[0]
            dialog.locations[1] = locations[1]
            dialog.orderStatus = orderStatus
            dialog.show(fm, TAG)
        }
    }

}
