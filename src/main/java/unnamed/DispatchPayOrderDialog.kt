/*
 * Shows a full-screen, non-cancellable dialog that summarises a dispatched order before payment.
 * The companion show() packs the user, hunter, order and optional coupon into the arguments
 * bundle, and the lazy properties read them back on first use. onViewCreated fills the hunter
 * block, the order line built with image dividers, and the coupon and total price, then wires the
 * two buttons. The pay button checks the order's age and either opens payment through the order
 * module or shows an expiry toast; both paths close the dialog.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity
import com.privetix.skeleton.modules.order.entity.CouponEntity
import com.privetix.skeleton.modules.order.entity.OrderEntity
import com.privetix.tools.view.SpannableStringUtils
import com.privetix.ui.view.ratingbar.CustomRatingBar

class DispatchPayOrderDialog : DialogFragment() {

  /**
   * Each lazy property reads its argument once, on first access after the arguments are set, and
   * is null if that key was never stored.
   */
  private val user by lazy<BaseUserInfo?> {
    arguments?.getParcelable(USER_KEY)
  }
  private val hunter by lazy<HunterEntity?> {
    arguments?.getParcelable(HUNTER_KEY)
  }
  private val order by lazy<OrderEntity?> {
    arguments?.getParcelable(ORDER_KEY)
  }
  private val coupon by lazy<CouponEntity?> {
    arguments?.getParcelable(COUPON_KEY)
  }

  companion object {
    const val USER_KEY = "user"
    const val HUNTER_KEY = "hunter"
    const val ORDER_KEY = "order"
    const val COUPON_KEY = "coupon"

    /**
     * A null FragmentManager means nothing is shown.
     */
    fun show(fm: FragmentManager?, user: BaseUserInfo, hunter: HunterEntity, order: OrderEntity, coupon: CouponEntity?) {
      val dialog = DispatchPayOrderDialog()
      dialog.arguments = Bundle().apply {
        putParcelable(USER_KEY, user)
        putParcelable(HUNTER_KEY, hunter)
        putParcelable(ORDER_KEY, order)
        // The coupon key is left out when there is no coupon, so the coupon property later reads
        // null.
        if (coupon != null) {
          putParcelable(COUPON_KEY, coupon)
        }
      }
      // Showing is skipped once the manager has saved its state, since committing a fragment
      // transaction after that throws an IllegalStateException.
      fm?.takeIf { !it.isStateSaved }?.run {
        dialog.show(this, "DispatchPayOrderDialog")
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The style is set in onCreate because it must be applied before the dialog is created.
    setStyle(DialogFragment.STYLE_NORMAL, R.style.base_full_screen_dialog_no_dim)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.dialog_dispatch_pay_order, container, false)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    //fill the screen with the dialog window
    dialog?.window?.setLayout(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT)
    dialog?.window?.setGravity(Gravity.CENTER)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Together with isCancelable, this means the dialog can only be closed through its two
    // buttons.
    dialog!!.setCanceledOnTouchOutside(false)
    isCancelable = false
    //show hunter info
    bindHunterInfo()

    //show order info(category, service type, unit price and quantity)
    val options = requireView().findViewById<TextView>(R.id.tv_option_info)
    val info = buildOrderInfo()
    options.text = info.create()

    bindPriceAndCoupon()

    requireView().findViewById<TextView>(R.id.tv_no_pay_order).setOnClickListener {
      dismiss()
    }
    requireView().findViewById<TextView>(R.id.tv_pay_order).setOnClickListener {
      // orderTime is in seconds, so it is scaled to milliseconds. An order older than 30 minutes,
      // for example one placed 31 minutes ago, gets the expiry toast instead of payment. A missing
      // orderTime counts as 0 and so always takes the expiry path.
      val now = System.currentTimeMillis()
      val orderTime = (order?.orderTime ?: 0L) * 1000
      if (now - orderTime > 30 * 60 * 1000) {
        val str = getString(R.string.toast_order_past)
        ToastUtils3.showToast(activity, str)
        dismiss()
      } else {
        SkeletonDI.appCmp().orderMod().openPayOrder(activity, order?.orderId, order?.serviceBid)
        dismiss()
      }
    }

  }

  private fun bindHunterInfo() {
    SkeletonDI.appCmp().imageLoader
        .displayUrlWithOptions(user?.getPortraitUrl(2),
            requireView().findViewById<ImageView>(R.id.iv_avatar),
            ImageOptions.whiteBorderDefaultOptions())
    requireView().findViewById<TextView>(R.id.tv_hunter_name).text = user?.nickname
    requireView().findViewById<CustomRatingBar>(R.id.crb_star).setHunter(hunter).setEditable(false).setHalfEnabled(false)
  }

  private fun buildOrderInfo(): SpannableStringUtils.Builder {
    val builder = SpannableStringUtils.Builder()
    // Each value goes through a string template, so a null field appears as the text "null".
    builder.append("${order?.categoryName}")
    appendDivider(builder)
    builder.append("${order?.serviceType}")
    appendDivider(builder)
    // The unit price is in cents and is turned into yuan by integer division, so 1550 shows as 15.
    builder.append("${order?.unitPrice?.toInt()?.div(100)}${getString(R.string.tv_unit_yuan)}${order?.unit}")
    appendDivider(builder)
    builder.append("${order?.number}${order?.unit}")
    return builder
  }

  private fun appendDivider(builder: SpannableStringUtils.Builder) {
    // Each divider is a space followed by the divider image.
    builder.append(" ").appendImage(R.drawable.dispatch_pay_order_dialog_divier, 2)
  }

  /**
   * Gives whole yuan without decimals and otherwise two decimal places: 4600 gives "46" and 4650
   * gives "46.50".
   */
  private fun formatYuan(cents: Int): String =
      if (cents % 100 == 0) "${cents / 100}" else "%d.%02d".format(cents / 100, Math.abs(cents % 100))

  @SuppressLint("SetTextI18n")
  private fun bindPriceAndCoupon() {
    // The coupon text is only set when a coupon was passed in. Otherwise it keeps its layout
    // value.
    coupon?.run {
      // A coupon with a zero value shows the no-coupon text in grey instead of a deduction.
      if (valueFormat == 0) {
        requireView().findViewById<TextView>(R.id.tv_coupon_info)
            .text = getString(R.string.tv_no_coupon)
        requireView().findViewById<TextView>(R.id.tv_coupon_info)
            .setTextColor(Color.parseColor("#999999"))
      } else {
        requireView().findViewById<TextView>(R.id.tv_coupon_info).text = "-￥$valueFormat"
        requireView().findViewById<TextView>(R.id.tv_coupon_info)
            .setTextColor(Color.parseColor("#FF2741"))
      }
    }
    // The total is computed in cents before converting to yuan, so fractions of a yuan are
    // kept: unitPrice 1550 and number 3 give 46.50. A missing number counts as 1. A coupon's
    // value is taken off the total: 46.50 - 5 shows "￥41.50".
    requireView().findViewById<TextView>(R.id.tv_price).text =
        "￥${order?.unitPrice?.toInt()?.let { formatYuan(it * (order?.number?.toInt() ?: 1) - (coupon?.valueFormat ?: 0) * 100) }}"
  }

  /**
   * The override only calls the superclass.
   */
  override fun onDestroyView() {
    super.onDestroyView()
  }
}
