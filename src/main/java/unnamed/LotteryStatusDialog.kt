/*
 * Shows whether the user was drawn in a lottery, switching the background, both messages and the
 * button style on a single flag. The flag travels in the fragment arguments and is read lazily on
 * first use. Both the button and the close icon only dismiss the dialog.
 */
package unnamed

import android.os.Bundle
import android.support.v4.app.DialogFragment
import com.privetix.hunter.starpresale.R
import kotlinx.android.synthetic.main.dialog_star_presale_lottery_status.*

class LotteryStatusDialog : BasePresenterDialog() {

    private val isLottery: Boolean by lazy {
        // Missing arguments fall back to false, which selects the not-drawn appearance.
        arguments?.getBoolean("isLottery") ?: false
    }

    companion object {
        const val TAG: String = "LotteryStatusDialog"

        fun newInstance(isLottery: Boolean): LotteryStatusDialog {
            val fragment = LotteryStatusDialog()
            val bundle = Bundle()
            // The value is stored in arguments rather than in a field, so it survives the system
            // recreating the fragment.
            bundle.putBoolean("isLottery", isLottery)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_star_presale_lottery_status
    }

    override fun initViews() {
        // initViews uses the synthetic views of the layout from getLayoutId, so that layout must
        // already be inflated when initViews runs.
        root_bg.let {
            ViewUtils.setBackgroundResource(it,
                    if (isLottery) R.drawable.starpresale_img_lottery_dialog_bg_lucky
                    else R.drawable.starpresale_img_lottery_dialog_bg_unlucky)
        }
        tv_lottery_status.let {
            it.text = if (isLottery) "恭喜您被抽中参与活动" else "很遗憾，您未被抽中"
        }
        tv_lottery_guide.let {
            it.text = if (isLottery) "活动流程将在系统消息通知" else "期待您下次参与"
        }
        tv_lottery_btn.let {
            ViewUtils.setBackgroundResource(it,
                    if (isLottery) R.drawable.presale_img_lottery_btn_bg_red
                    else R.drawable.presale_img_lottery_btn_bg_blue)
        }
        tv_lottery_btn.let {
            it.setOnClickListener { _ ->
                dismiss()
            }
        }
        iv_close_btn.let {
            it.setOnClickListener { _ ->
                dismiss()
            }
        }
    }

}
