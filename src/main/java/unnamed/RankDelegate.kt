/*
 * Binds the rank row (viewType 13), which has a voice-room entrance, a rank entrance and a
 * top-speed entrance. convert binds nothing unless all three are present. The rank entrance shows
 * either its description or a countdown when bean.endTime is positive. The countdown deadline is
 * fixed the first time a given bean instance is bound, so binding the same instance again resumes
 * the countdown instead of restarting it. Clicks go to the RankActionListener set through
 * withListener, or to app services behind an 800 ms ClickGuard.
 */
package unnamed

import android.os.CountDownTimer
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.renvilin.homepagelib.R
import com.privetix.renvilin.homepagelib.entity.HomePageShowDataBean
import com.privetix.renvilin.homepagelib.entity.HomePageTopSpeedEntity
import com.privetix.renvilin.homepagelib.entity.HomePageVoiceRoomEntity
import com.privetix.renvilin.homepagelib.entity.RankEntity
import com.privetix.ui.view.WebPImageView

class RankDelegate(listener: CategoryListPresenter2?) : HomePageDelegate(listener) {

    /**
     * A single timer per delegate; bindRank cancels it before replacing or clearing it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Compared by identity, so only a different bean instance starts a new deadline.
     */
    private var countDownBean: HomePageShowDataBean? = null
    private var countDownDeadline = 0L
    private var listener3: RankActionListener? = null

    /**
     * Returns this so the call can be chained onto construction.
     */
    fun withListener(rankActionListener: RankActionListener?): RankDelegate {
        this.listener3 = rankActionListener
        return this
    }

    override fun isForViewType(bean: HomePageShowDataBean?, position: Int): Boolean {
        return bean != null && bean.viewType == 13
    }

    override fun getItemViewLayoutId(): Int = R.layout.delegate_home_rank

    override fun convert(holder: ViewHolder?, bean: HomePageShowDataBean?, position: Int) {
        if (bean == null) return
        val rankEntity = bean.homePageRankEntity?.voiceRoomEntrance
        // If any one of the three entrances is missing, the row is left as it was last bound.
        if (rankEntity == null || bean.homePageRankEntity?.rankEntrance == null || bean.homePageRankEntity?.topSpeedEntrance == null) return
        bindVoiceRoom(holder,rankEntity)
        bean.homePageRankEntity?.rankEntrance?.let {
            bindRank(holder,it,bean)
        }
        bean.homePageRankEntity?.topSpeedEntrance?.let {
            bindTopSpeed(holder,it)
        }
    }

    private fun bindVoiceRoom(holder: ViewHolder?, entity: HomePageVoiceRoomEntity) {
        val voiceRoomIcon = holder?.getView<WebPImageView>(R.id.iv_tip_num)
        val tvTopSpeedNum = holder?.getView<TextView>(R.id.tv_tip_num)
        val ivRank = holder?.getView<ImageView>(R.id.iv_voice_room)
        val tvRank = holder?.getView<TextView>(R.id.tv_voice_des)

        tvTopSpeedNum?.text = "${entity.allRoomOnlineNum}人在线"

        // Any Throwable from loadWebP is printed, and the rest of the binding still runs.
        try {
            voiceRoomIcon?.loadWebP("home_voice_room_icon.webp", Int.MAX_VALUE, 1)
        } catch (ignore: Throwable) {
            ignore.printStackTrace()
        }

        tvRank?.text = entity.description
        SkeletonDI.appCmp().imageManager()
                .load(entity.icon, ivRank, ImageOptions.emptyPlaceholderOptions())


        holder?.getView<RelativeLayout>(R.id.rt_voice_room)?.setOnClickListener {
            listener3?.onVoiceRoomClicked()
            DynamicEventReporter.getInstance().reportDynamicButtonClick("11")
        }
        holder?.getView<RelativeLayout>(R.id.rt_rank_tag)?.setTag("VoiceRoom1")
        if (holder != null) {
            // The rank entrance's click is wired here, while bindRank sets only its content and
            // background.
            holder.getView<RelativeLayout>(R.id.rt_rank)?.setOnClickListener(RankClickListener(holder))
        }
    }

    /**
     * Opens the rank page. A click that ClickGuard reports as a fast double click within 800 ms on
     * the same view id is dropped.
     */
    private class RankClickListener(private val holder: ViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            if(!ClickGuard.isFastDoubleClickById(v!!.id, 800)) {
                SkeletonDI.appCmp().rankService().showRankPage(holder.context, 0)
                DynamicEventReporter.getInstance().reportDynamicButtonClick("12")
            }
        }
    }

    private fun bindRank(holder: ViewHolder?, rankEntity: RankEntity, bean: HomePageShowDataBean) {
        val rlRank = holder?.getView<RelativeLayout>(R.id.rt_rank)
        val ivRank = holder?.getView<ImageView>(R.id.iv_rank)
        val tvRank = holder?.getView<TextView>(R.id.tv_rank_des)
        val llCountDown = holder?.getView<LinearLayout>(R.id.ll_count_down)
        val tvCountDown = holder?.getView<TextView>(R.id.tv_count_down)


        if (bean.endTime > 0) {
            llCountDown?.visibility = View.VISIBLE
            tvRank?.visibility = View.GONE
            rlRank?.setBackgroundResource(R.drawable.homepage_icon_rank_count_down_bg)

            // endTime is read as seconds; for example, 90 becomes 90000 ms.
            val totalMillis = bean.endTime * 1000
            countDownTimer?.cancel()
            if (bean !== countDownBean) {
                countDownBean = bean
                countDownDeadline = SystemClock.elapsedRealtime() + totalMillis
            }
            // For example, with a deadline set 30 s ago for 90000 ms, this gives 60000, and the
            // timer counts down from there.
            val remainingMillis = countDownDeadline - SystemClock.elapsedRealtime()
            countDownTimer = CountDownTextTimer(tvCountDown, totalMillis, remainingMillis, 1000L)
            countDownTimer?.start()
        } else {
            // Clearing the timer stops an old countdown from writing into the view once the row no
            // longer shows one.
            countDownTimer?.cancel()
            countDownTimer = null
            rlRank?.setBackgroundColor(rlRank?.context!!.resources.getColor(R.color.c_f4f4f4))
            llCountDown?.visibility = View.GONE
            tvRank?.visibility = View.VISIBLE
        }

        // Set in both branches, though the countdown branch hides this text.
        tvRank?.text = rankEntity.description
        SkeletonDI.appCmp().imageManager()
                .load(rankEntity.icon, ivRank, ImageOptions.emptyPlaceholderOptions())

    }

    private class CountDownTextTimer(private val textView: TextView?, private val totalMillis: Long, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            textView?.text = "00:00:00"
        }

        /**
         * Formats as HH:MM:SS. For example, 3725000 ms is 3725 s, which gives 1 h, 2 min and 5 s,
         * shown as "01:02:05". Hours of 100 or more print with more digits.
         */
        override fun onTick(millisUntilFinished: Long) {
            val seconds = millisUntilFinished / 1000
            var hour = seconds / 3600

            var min = seconds % 3600 / 60
            var sec = seconds % 60

            var hourStr = if (hour < 10) "0$hour" else hour.toString()
            var minStr = if (min < 10) "0$min" else min.toString()
            var secStr = if (sec < 10) "0$sec" else sec.toString()

            var timeStr = "$hourStr:$minStr:$secStr"
            textView?.text = timeStr

        }
    }

    private fun bindTopSpeed(holder: ViewHolder?, bean: HomePageTopSpeedEntity) {
        val ivTopSpeed = holder?.getView<ImageView>(R.id.iv_top_speed)
        val tvTopSpeed = holder?.getView<TextView>(R.id.tv_top_speed)
        val tvTopSpeedNum = holder?.getView<TextView>(R.id.tv_top_speed_num)

        tvTopSpeed?.text = bean.description
        tvTopSpeedNum?.text = "${bean.number}人在上分"
        SkeletonDI.appCmp().imageManager()
                .load(bean.icon, ivTopSpeed, ImageOptions.emptyPlaceholderOptions())

        if (holder != null) {
            holder.getView<RelativeLayout>(R.id.rt_top_speed)
                    ?.setOnClickListener(TopSpeedClickListener(holder))
        }


    }

    /**
     * Uses the same 800 ms per-view-id guard as RankClickListener but sends no click report.
     */
    private class TopSpeedClickListener(private val holder: ViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            if(!ClickGuard.isFastDoubleClickById(v!!.id, 800)) {
                SkeletonDI.appCmp().orderMod().openTopSpeedUpgrade(holder.context)
            }
        }

    }


    /**
     * Within this delegate, only onVoiceRoomClicked is called, from the voice-room entrance.
     */
    interface RankActionListener {
        fun onStateChanged(state: Boolean)
        fun onPositionChanged(position: Int)
        fun onVoiceRoomClicked()
    }

}
