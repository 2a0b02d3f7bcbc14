/*
 * Shows a full-screen, non-cancelable card with a hunter's avatar, gender badge, nickname, title,
 * rating and score, all read lazily from the fragment arguments that show packs. A five-second
 * countdown started in onViewCreated relabels the chat button on each tick and, when it completes,
 * opens the chat page on its own. Tapping the button disposes the countdown first and opens the
 * chat directly. Both paths dismiss with state loss allowed. The countdown finishes the host only
 * when it is a TopSpeedWaitingActivity, while the tap always finishes it.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.BaseCloudDialog
import android.support.v4.app.FragmentManager
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.order.R
import com.privetix.hunter.order.view.activity.quickorder.TopSpeedWaitingActivity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.dialog_top_speed_hunter_service.*
import java.util.concurrent.TimeUnit

class TopSpeedHunterServiceDialog : BaseCloudDialog() {

    private var disposable:Disposable ?= null

    /**
     * Each argument is read on first access. Without an arguments bundle, strings fall back to
     * empty, starNum to 0.0 and gender to 0. Because the values live in the arguments, they
     * survive fragment recreation.
     */
    private val nickname: String by lazy {
        arguments?.getString(ARG_NICKNAME) ?: ""
    }
    private val imgUrl: String by lazy {
        arguments?.getString(ARG_IMG_URL) ?: ""
    }
    private val bid: String by lazy {
        arguments?.getString(ARG_BID) ?: ""
    }
    private val starNum: Double by lazy {
        arguments?.getDouble(ARG_STAR_NUM,0.0) ?: 0.0
    }
    private val levelFormat: String by lazy {
        arguments?.getString(ARG_LEVEL_FORMAT) ?: ""
    }
    private val rate: String by lazy {
        arguments?.getString(ARG_RATE) ?: ""
    }
    private val option: String by lazy {
        arguments?.getString(ARG_OPTION) ?: ""
    }
    private val title: String by lazy {
        arguments?.getString(ARG_TITLE) ?: ""
    }
    private val gender: Int by lazy {
        arguments?.getInt(ARG_GENDER,0) ?: 0
    }

    companion object {

        const val ARG_NICKNAME = "nickname"
        const val ARG_IMG_URL = "img_url"
        const val ARG_BID = "bid"
        const val ARG_STAR_NUM = "star_num"
        const val ARG_LEVEL_FORMAT = "level_format"
        const val ARG_RATE = "rate"
        const val ARG_OPTION = "option"
        const val ARG_TITLE = "title"
        const val ARG_GENDER = "gender"

        fun show(fragmentManager: FragmentManager,
                 nickname: String,
                 imgUrl: String,
                 bid: String,
                 starNum: Double,
                 levelFormat: String,
                 rate: String,
                 option: String,
                 title: String,
                 gender: Int
                 ) {
            val dialog = TopSpeedHunterServiceDialog()
            dialog.arguments = Bundle().apply {
                putString(ARG_NICKNAME, nickname)
                putString(ARG_IMG_URL, imgUrl)
                putString(ARG_BID, bid)
                putDouble(ARG_STAR_NUM, starNum)
                putString(ARG_LEVEL_FORMAT, levelFormat)
                putString(ARG_RATE, rate)
                putString(ARG_OPTION, option)
                putString(ARG_TITLE, title)
                putInt(ARG_GENDER, gender)
            }
            dialog.show(fragmentManager, "极速上分大神接单")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.HunterComeDialogTheme)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // 5-second countdown; when it runs out, open the chat automatically
        val observable = Flowable.intervalRange(0, 5, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    // doOnComplete sits after observeOn, so this runs on the main thread right
                    // after the fifth tick, which comes about four seconds after the first tick at
                    // zero delay.
                    SkeletonDI.appCmp().orderMod().openImPage(activity,bid,nickname,imgUrl)
                    dismissAllowingStateLoss()
                    if (activity is TopSpeedWaitingActivity) {
                        activity?.finish()
                    }
                }

        // Ticks run from 0 to 4, so the label counts 5, 4, 3, 2, 1. The Disposable is kept so that
        // a tap or onDestroy can stop the countdown before doOnComplete fires.
        disposable = observable.subscribeBy(onNext = {
            tv_chat.text = "立即沟通(${5 - it}s)"
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops any pending ticks, so the auto-open never runs after the dialog is
        // destroyed.
        disposable?.dispose()
    }

    override fun layout(): Int {
        return R.layout.dialog_top_speed_hunter_service
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Gender 2 selects the top_speed_hunter_gender_famale drawable. Any other value, including
        // the 0 default, selects the male one.
        if (gender == 2) {
            iv_avatar_gender.setImageResource(R.drawable.top_speed_hunter_gender_famale)
        } else {
            iv_avatar_gender.setImageResource(R.drawable.top_speed_hunter_gender_male)
        }

        OrderComponentHolder.cpm.imageLoader.displayImageWithOptions(imgUrl,iv_avatar, DisplayOptions2.whiteBorderDefaultOptions())
        tv_hunter_nickname.text = nickname
        tv_hunter_level.text = "当前称号：$levelFormat"
        // An empty rate switches the row to a different title and shows option instead, or "-"
        // when option is empty too.
        if (rate.isEmpty()) {
            tv_rate_title.text = "技术水平"
            tv_rate.text = if (option.isNotEmpty()) option else "-"
        } else {
            tv_rate_title.text = "游戏胜率"
            tv_rate.text = rate
        }
        // The score is printed with Double.toString, so 5.0 shows as "5.0" and 4.5 as "4.5".
        tv_score.text = starNum.toString()
        tv_chat.setOnClickListener {
            // Disposing first stops the countdown's doOnComplete from opening the chat page a
            // second time.
            disposable?.dispose()
            SkeletonDI.appCmp().orderMod().openImPage(activity,bid,nickname,imgUrl)
            OrderStatsManager.getInstance().setInitiative(0)
            dismissAllowingStateLoss()
            activity?.finish()
        }
    }
}
