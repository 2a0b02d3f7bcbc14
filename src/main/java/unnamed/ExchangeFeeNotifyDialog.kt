/*
 * Shows a dialog with the details of one exchange: the amount, the code, the deadline, the bar
 * name, the bar address and the exchange mode, plus one button that closes it. newInstance stores
 * the six values in the arguments Bundle under fixed keys. The lazy properties read those values
 * back on first use. onCreate sets the style, and onCreateView inflates the layout once and caches
 * it. onViewCreated fills the text views through bindViews, and onStart sets the window width to
 * 80% of the screen and centers it.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.privetix.usercenter.R

class ExchangeFeeNotifyDialog : DialogFragment() {

    /**
     * Each key read here must match a key written in newInstance; the empty or zero fallback
     * applies only when arguments is null, since a missing key on an existing Bundle already
     * yields the Bundle's own default.
     */
    private val conversionCode: String by lazy {
        arguments?.getString("conversionCode") ?: ""
    }

    private val conversionMoney: Double by lazy {
        arguments?.getDouble("conversionMoney") ?: 0.0
    }

    private val cutOffTime: Long by lazy {
        arguments?.getLong("cutOffTime") ?: 0L
    }

    private val internetBarName: String by lazy {
        arguments?.getString("internetBarName") ?: ""
    }

    private val internetBarAddress: String by lazy {
        arguments?.getString("internetBarAddress") ?: ""
    }

    private val conversionMode: String by lazy {
        arguments?.getString("conversionMode") ?: ""
    }

    private var contentView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        val layoutParams = window.attributes
        val displayMetrics = activity?.resources?.displayMetrics
        // When the activity is detached this falls back to 760 px; for example, a 1080 px wide
        // screen gives (1080 * 0.8).toInt() = 864 px of dialog width.
        val width = displayMetrics?.widthPixels ?: 760
        layoutParams.width = (width * 0.8).toInt()

        dialog!!.window.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is kept in contentView, so a later onCreateView on the same instance
        // returns that view instead of inflating again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.dialog_exchange_fee_notify, null)
        }

        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    private fun bindViews() {
        // Called from onViewCreated, so view is set by the time these lookups run; each field goes
        // into its own TextView from the layout.
        view!!.findViewById<TextView>(R.id.tv_exchange_count).text =
            formatNumber(conversionMoney)
        view!!.findViewById<TextView>(R.id.tv_exchange_code).text = conversionCode
        // cutOffTime is in seconds
        view!!.findViewById<TextView>(R.id.tv_exchange_deadline).text =
            DateUtils2.formatWithLocale(cutOffTime * 1000, "yyyy-MM-dd HH:mm")
        // A fixed label is prepended to each string, so an empty bar name, address or mode still
        // shows the label alone.
        view!!.findViewById<TextView>(R.id.tv_exchange_bar).text =
            "指定兑换网吧：$internetBarName"
        view!!.findViewById<TextView>(R.id.tv_exchange_address).text =
            "网吧地址：$internetBarAddress"
        view!!.findViewById<TextView>(R.id.tv_exchange_mode).text =
            "兑换方式：$conversionMode"

        // The single button only dismisses the dialog; no result is passed back.
        view!!.findViewById<FrameLayout>(R.id.fl_single_btn).setOnClickListener {
            dismiss()
        }
    }

    // Whole amounts are shown without a decimal part
    private fun formatNumber(d: Double): String {
        // For example, 5.0 gives "5" and 5.5 gives "5.5". Values beyond the Int range are clamped
        // by toInt, so they fail the comparison and print through toString; 3.0E10 stays "3.0E10"
        // and NaN prints "NaN".
        return if (d.toInt().toDouble() == d) {
            d.toInt().toString()
        } else d.toString()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        @JvmStatic
        fun newInstance(
            conversionCode: String,
            conversionMoney: Double,
            cutOffTime: Long,
            internetBarName: String,
            internetBarAddress: String,
            conversionMode: String
        ) =
            ExchangeFeeNotifyDialog().apply {
                // These keys are the same strings the lazy properties read, so renaming one side
                // alone makes that field show its fallback.
                arguments = Bundle().apply {
                    putString("conversionCode", conversionCode)
                    putDouble("conversionMoney", conversionMoney)
                    putLong("cutOffTime", cutOffTime)
                    putString("internetBarName", internetBarName)
                    putString("internetBarAddress", internetBarAddress)
                    putString("conversionMode", conversionMode)
                }
            }
    }
}
