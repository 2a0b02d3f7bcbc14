/*
 * Full-screen lottery dialog. Tapping the button reports a stats event, swaps the button for an
 * animation view and calls requestLottery. requestLottery subscribes to a business call and, on a
 * result or an error, opens a LotteryStatusDialog and dismisses itself. Progress reaches the
 * caller's lotteryListener as strings: on_lottery, on_lucky, on_unlucky and cancel_lottery. The
 * subscription is held so that closing or destroying the dialog disposes it.
 */
package unnamed

import android.os.Bundle
import android.util.Log
import android.view.View
import com.privetix.base.tools.statistics.presalestar.StarPresaleStatsManager
import com.privetix.hunter.starpresale.R
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.dialog_star_presale_quickly_lottery.*

/**
 * @Description: 拼手速抽奖弹窗
 */
class QuicklyLotteryDialog : BasePresenterDialog() {

    companion object {
        const val TAG = "QuicklyLotteryDialog"

        /**
         * The listener is set as a field, not put in arguments, so an instance the system
         * recreates on its own has no listener and sends no events.
         */
        fun newInstance(activityId: Int, lotteryListener: (String) -> Unit): QuicklyLotteryDialog {
            val dialog = QuicklyLotteryDialog().also {
                it.arguments = Bundle().apply {
                    putInt("activityId", activityId)
                }
                it.lotteryListener = lotteryListener
            }
            return dialog
        }
    }

    private val mActivityId by lazy {
        // This falls back to 0 when there are no arguments or no activityId key.
        arguments?.getInt("activityId", 0) ?: 0
    }

    private val business by lazy {
        StarPresaleBusiness.instance
    }

    private var lotteryListener: ((String) -> Unit)? = null

    private var lotteryDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_star_presale_quickly_lottery
    }

    override fun initViews() {
        // 立即抽奖
        tv_lottery_btn.setOnClickListener {
            StarPresaleStatsManager.getInstance().report(2, 9, mActivityId)
            // INVISIBLE keeps the button's space, so the layout does not shift while the animation
            // shows.
            tv_lottery_btn.visibility = View.INVISIBLE
            svga_view.visibility = View.VISIBLE
            requestLottery()
        }
        // 取消
        iv_close_btn.setOnClickListener {
            lotteryListener?.invoke("cancel_lottery")
            // Disposing before dismissing stops a late result from opening a LotteryStatusDialog
            // after cancel.
            lotteryDisposable?.dispose()
            dismiss()
        }
    }

    fun requestLottery() {
        lotteryListener?.invoke("on_lottery")
        // An error ends like a losing draw: the listener gets on_unlucky and the status dialog is
        // shown with false, after the message is logged and toasted.
        lotteryDisposable = business.isFollowed(mActivityId).subscribeBy(
                onNext = { isLuck ->
                    lotteryListener?.invoke(if (isLuck) "on_lucky" else "on_unlucky")
                    LotteryStatusDialog.newInstance(isLuck).show(fragmentManager, "LotteryStatusDialog")
                    dismiss()
                },
                onError = { t ->
                    Log.i("LotteryStatusDialog", t.message ?: "拼手速抽奖出错")
                    context?.let {
                        ToastUtils3.show(it, t.message ?: "拼手速抽奖出错")
                    }
                    lotteryListener?.invoke("on_unlucky")
                    LotteryStatusDialog.newInstance(false).show(fragmentManager, "LotteryStatusDialog")
                    dismiss()
                }
        )
    }

    override fun onDestroy() {
        // This also covers dismissals that bypass the close button, such as back press.
        lotteryDisposable?.dispose()
        super.onDestroy()
    }

}
