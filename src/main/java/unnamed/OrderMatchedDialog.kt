/*
 * Shows a dialog that cannot be cancelled and announces a matched order, using the bid, nickname,
 * image URL and order type from its Bundle. A five-second countdown started in onViewCreated
 * updates a label each second. When it completes, it opens the IM page and dismisses the dialog.
 * Tapping the label disposes the timer and makes the same jump at once, so only one path opens the
 * page.
 */
package unnamed

import com.privetix.base.tools.statistics.promotion.RenviLinPromotionStatsManager
import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.BaseCloudDialog
import android.support.v4.app.FragmentManager
import android.view.View
import com.privetix.hunter.order.R
import com.privetix.hunter.order.view.activity.quickorder.QuickWaitingActivity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.order_dialog_hunter_accept.*
import java.util.concurrent.TimeUnit

class OrderMatchedDialog : BaseCloudDialog() {

    /**
     * Set in onViewCreated and disposed by the label tap and in onDestroy, so the completion
     * action cannot run after either of them.
     */
    private var countdownSubscription: Disposable? = null

    /**
     * Read from arguments on first access, so the bundle must be attached before then, as show
     * does. A missing bundle or key yields an empty string.
     */
    private val bid: String by lazy {
        arguments?.getString(OrderParamKeys.bidKey) ?: ""
    }

    private val nickname: String by lazy {
        arguments?.getString(OrderParamKeys.nicknameKey) ?: ""
    }

    private val imgUrl: String by lazy {
        arguments?.getString(OrderParamKeys.userImgKey) ?: ""
    }

    private val orderType: String by lazy {
        arguments?.getString(OrderParamKeys.orderTypeKey) ?: ""
    }

    companion object {
        var TAG = "OrderMatchedDialog"
            private set
        /**
         * Stores an empty string under that cache key before each dialog is shown. The bundle is
         * attached before show so the lazy fields can read it.
         */
        fun show(fragmentManager: FragmentManager, bundle: Bundle) {
            val component = OrderComponentHolder.getOrderComponent()
            component.getOrderCache().put("key_up_score_order_id", "")
            OrderMatchedDialog().apply {
                arguments = bundle
            }.show(fragmentManager, TAG)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setStyle(1, R.style.HunterComeDialogTheme)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Neither back nor an outside touch closes the dialog, so only the countdown or the label
        // tap can close it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // intervalRange emits 0 to 4, the first value at once and then one per second. The label
        // therefore reads 5, 4, 3, 2, 1, and the stream completes right after the tick at the
        // fourth second.
        var countdown = Flowable.intervalRange(
            0L, 5L, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                val orderModule = SkeletonDI.appCmp().orderMod()
                orderModule.openImPage(activity, bid, nickname, imgUrl)
                dismissAllowingStateLoss()
                // The countdown path finishes the host only when it is a QuickWaitingActivity,
                // while the tap handler finishes any host.
                if (activity is QuickWaitingActivity) {
                    activity?.finish()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
        countdownSubscription = countdown.subscribeBy(onNext = {
            tv_time_down.text = (5 - it).toString() + "秒后进入沟通"
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        countdownSubscription?.dispose()
    }


    override fun layout(): Int = R.layout.order_dialog_hunter_accept

    @SuppressLint("SetTextI18n")
    override fun initView() {
        val component = OrderComponentHolder.getOrderComponent()
        component.getImageLoader().displayImage(imgUrl, iv_hunter_img)

        // Names longer than eight characters are cut to their first seven plus an ellipsis, so a
        // ten-character name shows seven characters and an eight-character name shows whole. The
        // order type only picks the surrounding text.
        if (nickname.length > 8) when (orderType) {
            GameLabelKeys.upRankLabel ->
                tv_hunter_name.text = "大神【${nickname.substring(0, 7)}...】"

            GameLabelKeys.companionLabel ->
                tv_hunter_name.text = "【${nickname.substring(0, 7)}..." + "】美女"

            GameLabelKeys.guideLabel ->
                tv_hunter_name.text = "【${nickname.substring(0, 7)}..." + "】大神"
            else ->
                tv_hunter_name.text = "大神【${nickname.substring(0, 7)}..." + "】"
        } else
            when (orderType) {
                GameLabelKeys.upRankLabel ->
                    tv_hunter_name.text = "大神【${nickname}】"

                GameLabelKeys.companionLabel ->
                    tv_hunter_name.text = "【${nickname}】美女"

                GameLabelKeys.guideLabel ->
                    tv_hunter_name.text = "【${nickname}】大神"

                else -> tv_hunter_name.text = "大神【${nickname}】"
            }

        tv_time_down.setOnClickListener {
            // Disposing first stops the timer, so its completion action cannot open the IM page a
            // second time.
            countdownSubscription?.dispose()
            RenviLinPromotionStatsManager.getInstance().showPromotion(
                "",
                bid,
                orderType,
                7,
                null,
                null
            )
            val orderModule = SkeletonDI.appCmp().orderMod()
            orderModule.openImPage(activity, bid, nickname, imgUrl)
            OrderStatsManager.getInstance().setInitiative(0)
            dismissAllowingStateLoss()
            activity?.finish()
        }

        // Only the companion and guide types get the second greeting. Every other type, including
        // unmatched ones, gets the first.
        tv_1.text = when (orderType) {
            GameLabelKeys.upRankLabel -> "来接驾啦~"
            GameLabelKeys.companionLabel -> "准备为客官服务"
            GameLabelKeys.guideLabel -> "准备为客官服务"
            else -> "来接驾啦~"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
