/*
 * Asks the user to confirm paying a price in a coin type and reports the confirmation through
 * PayCallback. newInstance stores price and coinType in the arguments. coinType is read lazily on
 * first use, while price is copied into a field in onCreateView, so both are ready when
 * onViewCreated builds the prompt. The prompt also takes a keyword from the ProfessWallConfig
 * obtained through SkeletonDI. Two buttons confirm payment, and one of them also writes false to
 * the app cache under dialogTag; cancel only dismisses.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.renvilin.homepagelib.R
import com.privetix.skeleton.modules.base.entity.ProfessWallConfig
import kotlinx.android.synthetic.main.dialog_confession_confirm_pay.*

class ConfessionConfirmPayDialog : DialogFragment() {

    companion object Factory {
        fun newInstance(price: Int, coinType: String): ConfessionConfirmPayDialog {
            val dialog = ConfessionConfirmPayDialog()
            val bundle = Bundle()
            bundle.putInt("price", price)
            bundle.putString("coinType", coinType)
            dialog.arguments = bundle
            return dialog
        }

        /**
         * Kept in the companion so the same key can be read without an instance; the second pay
         * button stores false in the app cache under it.
         */
        val dialogTag = "confession_confirm_pay_dialog"

    }

    // Falls back to an empty string when the arguments or the key are missing.
    private val coinType: String by lazy { arguments?.getString("coinType") ?: "" }
    // Filled from the arguments in onCreateView; stays 0 if no price was passed.
    private var price: Int = 0
    private var callback: PayCallback? = null

    fun setCallback(callback: PayCallback) {
        this.callback = callback
    }

    interface PayCallback {
        fun onPayConfirmed(price: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog)
    }

    // Centres the window, then sizes it from dp2px of 275 by 236; each step reads the dialog again
    // and is skipped when the dialog or its window is null.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                window.setGravity(Gravity.CENTER)
            }
        }

        val dialog1 = this.dialog
        if (dialog1 != null) {
            val window = dialog1.window
            if (window != null) {
                val width = DensityUtils.dp2px(context, 275f)
                val height = DensityUtils.dp2px(context, 236f)
                window.setLayout(width, height)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_confession_confirm_pay, null)
        // Read here so the value is set before onViewCreated uses it in the prompt text and the
        // click listeners.
        price = arguments?.getInt("price", 0) ?: 0
        return view
    }

    // Resolved on first access, which happens when onViewCreated builds the prompt, so the switch
    // manager is queried once per dialog instance.
    private val config: ProfessWallConfig by lazy {
        val appCmp = SkeletonDI.appCmp()
        val switchManager = appCmp.renviLinSwitchManager
        switchManager.professWallConfig
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvContent = dialog_tv_content
        // Example with price 10 and coin type X: the sentence asks to confirm paying 10X for the
        // configured keyword, then says X is returned if review fails.
        tvContent.text = "确认支付${price}${coinType}进行${config.keyword}吗？" +
            "（审核通过后将在首页展示，审核不通过将退回${coinType}）"

        // Pay
        dialog_button_pay.setOnClickListener {
            // Unlike the guide dialog, dismiss comes before the callback, so the host receives the
            // price after this dialog has started closing.
            dismiss()
            callback?.onPayConfirmed(price)
        }

        // Pay and store false under this dialog's tag
        dialog_button_pay_no_recommend.setOnClickListener {
            val appCmp = SkeletonDI.appCmp()
            // Written before dismissing, so the value is already in the cache when the callback
            // runs.
            appCmp.cache.put(dialogTag, false)
            dismiss()
            callback?.onPayConfirmed(price)
        }

        // Cancel
        dialog_button_cancel.setOnClickListener {
            dismiss()
        }
    }
}
