/*
 * Offers a choice between two lottery modes and reports the choice to the caller as a string.
 * newInstance stores one callback for the chosen mode and one for opening the sign list. Each
 * image or button fires at most one of them and then dismisses; the close button fires neither.
 */
package unnamed

import android.graphics.Color
import android.os.Bundle
import android.support.annotation.IdRes
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.starpresale.R
import com.privetix.tools.view.SpannableStringUtils
import kotlinx.android.synthetic.main.dialog_star_presale_create_lottery.*

class LotteryModeDialog : DialogFragment() {

    protected var rootView: View? = null

    private var callback: ((mode: String) -> Unit)? = null

    private var signListCallback: (() -> Unit)? = null

    companion object {
        const val TAG: String = "CreateLotteryDialog"
        fun newInstance(callback: (mode: String) -> Unit,
                signList: () -> Unit): LotteryModeDialog {
            val fragment = LotteryModeDialog()
            fragment.callback = callback
            fragment.signListCallback = signList
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
           // The view is inflated against the container without being attached, then cached so
           // that later calls reuse the same view.
           rootView = inflater.inflate(R.layout.dialog_star_presale_create_lottery, container,false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    // Looks up a view under the cached root. T is erased at runtime, so the safe cast only checks
    // for View, and a wrong T fails later where the caller uses the result.
    fun <T : View> findView(@IdRes id: Int): T? {
        return rootView?.findViewById<View>(id) as? T
    }

    private fun bindViews() {
        // Each mode description pairs a label in #333333 with its explanation in #999999.
        tv_1.text = SpannableStringUtils.Builder()
                .append("拼手速：").setForegroundColor(Color.parseColor("#333333"))
                .append("按照用户参与抽奖的先后顺序排名，排名在规定名额内的用户即可中奖").setForegroundColor(Color.parseColor("#999999"))
                .create()
        tv_3.text = SpannableStringUtils.Builder()
                .append("限时抽：").setForegroundColor(Color.parseColor("#333333"))
                .append("倒计时结束后，从点击参与的用户中抽选出获奖者").setForegroundColor(Color.parseColor("#999999"))
                .create()
        iv_speed_lottery.let {
            // The speed image reports "quicklyMode" and the time image below reports "timeLimit";
            // callers must compare against these exact strings.
            it.setOnClickListener { _ ->
                callback?.invoke("quicklyMode")
                dismiss()
            }
        }
        iv_time_lottery.let {
            it.setOnClickListener { _ ->
                callback?.invoke("timeLimit")
                dismiss()
            }
        }
        iv_close.let {
            it.setOnClickListener { _ ->
               dismiss()
            }
        }

        tv_sign_list.let {
            // The sign-list button uses its own callback, so the mode callback is not invoked on
            // this path.
            it.setOnClickListener {_->
                signListCallback?.invoke()
                dismiss()
            }
        }
    }
}
