/*
 * Runs a timed lottery dialog: a countdown to the draw's end, a join button, and a result fetch
 * once time runs out. The factory stores the activity id, start time and duration (both in
 * seconds) and whether the user already joined in the arguments, and keeps the listener as a plain
 * field. onResume starts the countdown. Each tick updates the countdown view, and either
 * completion or an already-passed deadline calls timeOver, which shows a loading indicator and
 * fetches the result with retries. The listener gets string events such as "lottery_ing",
 * "lottery_over", "on_lucky" and "on_unlucky".
 */
package unnamed

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privetix.base.tools.statistics.presalestar.StarPresaleStatsManager
import com.privetix.hunter.starpresale.R
import com.privetix.hunter.starpresale.view.ui.LotteryTimeDownView
import com.opensource.svgaplayer.SVGAImageView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class TimeLotteryDialog : BasePresenterDialog() {

    companion object {
        const val TAG = "TimeLotteryDialog"

        fun newInstance(
                activityId: Int,
                startDate: Long,
                lotteryTime: Int,
                isLottery: Boolean,
                lotteryListener: (String) -> Unit
        ): TimeLotteryDialog {
            val dialog = TimeLotteryDialog()
            val bundle = Bundle()
            bundle.putInt("activityId", activityId)
            bundle.putLong("createTime", startDate)
            bundle.putInt("lotteryDuration", lotteryTime)
            bundle.putBoolean("isLotterying", isLottery)
            dialog.arguments = bundle
            // Only bundle values survive fragment recreation, so a recreated dialog has no
            // listener and every mlLotteryListener?.invoke call does nothing.
            dialog.mlLotteryListener = lotteryListener
            return dialog
        }
    }

    private var mlLotteryListener: ((result: String) -> Unit)? = null

    private val business by lazy {
        StarPresaleBusiness.instance
    }
    /**
     * The lazy argument readers fall back to 0 or false when arguments or the key are missing.
     */
    private val mActivityId by lazy {
        arguments?.getInt("activityId", 0) ?: 0
    }

    private val lotteryDuration by lazy {
        arguments?.getInt("lotteryDuration", 0) ?: 0
    }
    private val isLotterying by lazy {
        arguments?.getBoolean("isLotterying", false) ?: false
    }
    /**
     * Counts failed result fetches, and retries happen only while it is below 3, so at most four
     * requests are made in total.
     */
    private var retryCount: Int = 0

    /**
     * Handler() binds to the Looper of the thread that first touches it. It delays result retries
     * and is cleared in onDestroy.
     */
    private val handler by lazy {
        Handler()
    }

    private val createTime by lazy {
        arguments?.getLong("createTime", 0L) ?: 0L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.base_full_screen_dialog)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_star_presale_time_lottery
    }

    override fun initViews() {
        //点击抽选
        requireView().findViewById<TextView>(R.id.tv_lottery_btn).setOnClickListener {
            // Reports the click, swaps the button for the animation, starts the join request, and
            // tells the listener joining has begun.
            StarPresaleStatsManager.getInstance().report(2, 9, mActivityId)
            requireView().findViewById<TextView>(R.id.tv_lottery_btn).visibility = View.INVISIBLE
            requireView().findViewById<SVGAImageView>(R.id.svga_view).visibility = View.VISIBLE
            joinLottery()
            mlLotteryListener?.invoke("lottery_ing")
        }

        //取消抽选
        requireView().findViewById<ImageView>(R.id.iv_close_btn).setOnClickListener {
            mlLotteryListener?.invoke("cancel_lottery")
            dismiss()
        }

        // A user who already joined sees the participated state straight away.
        if (isLotterying) {
            showParticipatedView()
        }
    }

    /**
     * Installs an empty click listener so a joined user cannot start another join.
     */
    private fun showParticipatedView() {
        requireView().findViewById<TextView>(R.id.tv_lottery_btn).apply {
            this.visibility = View.VISIBLE
            ViewUtils.setBackgroundRes(this, R.drawable.presale_img_lottery_btn_bg_red)
            this.text = "参与成功，等待抽选"
        }.setOnClickListener { }
        requireView().findViewById<SVGAImageView>(R.id.svga_view).visibility = View.INVISIBLE
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume. starTimeDown disposes any earlier subscription first, so ticks
        // never stack.
        starTimeDown()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (timeDownDisposable != null) {
            if (timeDownDisposable?.isDisposed == false) {
                timeDownDisposable?.dispose()
                timeDownDisposable = null
            }
        }
        handler.removeCallbacksAndMessages(null)
        mlLotteryListener = null
    }

    private var timeDownDisposable: Disposable? = null
    fun starTimeDown() {
        timeDownDisposable?.dispose()
        timeDownDisposable = null
        // Remaining seconds. For example, createTime 1000, duration 60 and a current time of 1030
        // s give 30.
        val tillTime = createTime + lotteryDuration - System.currentTimeMillis() / 1000
        if (tillTime <= 0) {
            timeOver()
            return
        }

        // Emits 1 through tillTime, the first at once and then one per second. With tillTime 30
        // the view shows 29 down to 0, and completion then calls timeOver on the main thread.
        val timeDown = Flowable.intervalRange(1, tillTime, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(object : Action {
                    override fun run() {
                        timeOver()
                    }

                })
        // Errors are swallowed, so a failed countdown neither updates the view nor calls timeOver.
        timeDownDisposable = timeDown.subscribeBy(onError = {
        }, onNext = {
            requireView().findViewById<LotteryTimeDownView>(R.id.time_down_view).setTime((tillTime - it).toInt())
        })
    }

    fun timeOver() {
        mlLotteryListener?.invoke("lottery_over")
        SkeletonDI.appCmp().loadingHelper.show(context, "等待抽选结果中...")
        getLotteryResult()
    }

    /**
     * 加入抽奖
     */
    private fun joinLottery() {
        // A true result shows the participated state. A false result or an error restores the join
        // button, which returns early if the view is gone.
        business.isReserved(mActivityId).subscribeBy(onError = {
            Log.i("LotteryStatusDialog", it.message ?: "拼手速抽奖出错")
            showLotteryButton()
        }, onNext = { result ->
            if (result) {
                showParticipatedView()
            } else {
                showLotteryButton()
            }
        })
    }

    private fun showLotteryButton() {
        val root = view ?: return
        root.findViewById<TextView>(R.id.tv_lottery_btn).visibility = View.VISIBLE
        root.findViewById<SVGAImageView>(R.id.svga_view).visibility = View.INVISIBLE
    }

    private fun getLotteryResult() {
        // On error it waits 5000 ms and calls itself again while retries remain. Either final
        // outcome reports to the listener, shows LotteryStatusDialog, hides the loading indicator
        // and dismisses this dialog.
        business.checkLotteryResult(mActivityId).subscribeBy(onError = {
            if (retryCount < 3) {
                retryCount++
                handler.postDelayed({
                    getLotteryResult()
                }, 5000)
            } else {
                // After three failed retries, the outcome is treated as unlucky.
                mlLotteryListener?.invoke("on_unlucky")
                LotteryStatusDialog.newInstance(false).show(fragmentManager, "LotteryStatusDialog")
                SkeletonDI.appCmp().loadingHelper.dismiss()
                dismiss()
            }
        }, onNext = {
            mlLotteryListener?.invoke(if (it) "on_lucky" else "on_unlucky")
            //返回抽奖结果
            LotteryStatusDialog.newInstance(it).show(fragmentManager, "LotteryStatusDialog")
            SkeletonDI.appCmp().loadingHelper.dismiss()
            dismiss()
        })
    }
}
