/*
 * Dialog telling the user that not enough gifts are available. It reads the nickname, gift name,
 * count and unit price from the arguments that newInstance packs, and builds one colored message
 * from them. One control only closes the dialog. The other closes it and asks the listener to
 * recharge.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.tools.view.SpannableStringUtils

/**
 * 礼物数量不足规则：需要显示的信息为，送出礼物的名字，数量，和总价
 */
class NotEnoughGiftDialog : DialogFragment() {

    private var listener: NotEnoughGiftListener? = null

    /**
     * Each argument is read lazily on first use; a missing bundle or key gives an empty string or
     * zero.
     */
    private val cutName: String by lazy { arguments?.getString(KEY_CUT_NICKNAME) ?: "" }

    private val giftName: String by lazy { arguments?.getString(KEY_GIFT_NAME) ?: "" }

    private val price: Int by lazy { arguments?.getInt(KEY_GIFT_PRICE) ?: 0 }

    /**
     * newInstance stores the count as a string, and it is parsed here; text that is not numeric
     * throws NumberFormatException the first time the count is used.
     */
    private val giftNum: Int by lazy { arguments?.getString(KEY_GIFT_NUM)?.toInt() ?: 0 }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState:
    Bundle?): View? {
        return inflater.inflate(R.layout.dialog_not_enough_gift, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The transparent window background lets the layout's own shape show without the default
        // dialog frame.
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        super.onViewCreated(view, savedInstanceState)
        populateViews()
    }

    override fun onStart() {
        super.onStart()
    }

    private fun populateViews() {
        // The shown total is count times price, for example 3 gifts at 10 coins give 30; the Int
        // product wraps silently on overflow.
        val spannableStringUtils = SpannableStringUtils.Builder().append(cutName)
                .setForegroundColor(ResourceHelper.getColor2(R.color.c_333333))
                .append(getString(R.string.cut_line_not_enough_tip_1))
                .append(giftNum.toString())
                .setForegroundColor(ResourceHelper.getColor2(R.color.c_ff4433))
                .append(getString(R.string.unit))
                .append(giftName)
                .append("(")
                .append((giftNum * price).toString())
                .setForegroundColor(ResourceHelper.getColor2(R.color.c_ff4433))
                .append(getString(R.string.renvilin_coin))
                .append(")")
                .append(getString(R.string.cut_line_not_enough_tip_2))

        requireView().findViewById<TextView>(R.id.tv_title).text = spannableStringUtils.create()

        // The left button only closes the dialog.
        requireView().findViewById<TextView>(R.id.tv_left).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_double_btn).setOnClickListener {
            dismiss()
            // The dialog is dismissed first, and the listener is called afterwards.
            listener?.onRecharge()
        }
    }

    /**
     * Without a listener, the recharge control only dismisses.
     */
    fun setListener(listener: NotEnoughGiftListener) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        const val KEY_CUT_NICKNAME = "cutName"
        const val KEY_GIFT_NAME = "giftName"
        const val KEY_GIFT_NUM = "giftNum"
        const val KEY_GIFT_PRICE = "price"

        /**
         * giftNum must be text that parses as an Int, because the dialog converts it when it
         * builds the message.
         */
        fun newInstance(cutName: String, giftNum: String,
                        price: Int, giftName: String): NotEnoughGiftDialog {
            val dialog = NotEnoughGiftDialog()
            val argument = Bundle()
            argument.putString(KEY_CUT_NICKNAME, cutName)
            argument.putString(KEY_GIFT_NUM, giftNum)
            argument.putString(KEY_GIFT_NAME, giftName)
            argument.putInt(KEY_GIFT_PRICE, price)
            dialog.arguments = argument
            return dialog
        }
    }
}
