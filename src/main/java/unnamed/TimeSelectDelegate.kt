/*
 * Binds the row for item type 1, which shows the current stage label, a rank-type icon and an
 * optional countdown to the stage end. Tapping the selector flips its arrow to the pull-down image
 * and calls delegateCallback.onRefresh. The delegate keeps a single CountDownTimer field. Each
 * bind cancels the timer it last started before starting a new one for the bound text view.
 */
package unnamed

import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.privetix.renvilin.ranklistlib.R
import com.privetix.renvilin.ranklistlib.entity.RankListTabItemBean

class TimeSelectDelegate(var rankType: Int,
                         callback: RankListView) : RankListTabDelegate(callback) {
    /**
     * Stays null until the first bind with a non-zero stageEndTime.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun getItemViewLayoutId(): Int {
        return R.layout.delegate_rank_list_tab_time_select
    }

    override fun isForViewType(bean: RankListTabItemBean, position: Int): Boolean {
        return bean.itemType == 1
    }

    override fun convert(holder: ViewHolder, bean: RankListTabItemBean, position: Int) {
        holder.convertView.tag = "rank_time_select"
        val context = holder.context
        val desc = bean.stageName
        var tempDesc = desc
        // An empty stageName falls back to the default label for the rank type: today for 4,
        // now-on for 5, and week for anything else.
        val iconResId = when (rankType) {
            4 -> {
                tempDesc = if (tempDesc.isEmpty()) {
                    context.resources.getString(R.string.rank_list_today)
                } else {
                    desc
                }
                R.drawable.rank_list_icon_rank_time_day
            }
            5 -> {
                tempDesc = if (tempDesc.isEmpty()) {
                    context.resources.getString(R.string.rank_list_nowon)
                } else {
                    desc
                }
                R.drawable.rank_list_icon_rank_time_hour
            }
            else -> {
                tempDesc = if (tempDesc.isEmpty()) {
                    context.resources.getString(R.string.rank_list_week)
                } else {
                    desc
                }
                R.drawable.rank_list_icon_rank_time
            }
        }
        // The arrow is reset to the pull-up image on every bind, undoing the pull-down image that
        // an earlier tap set.
        holder.getView<ImageView>(R.id.iv_rank_time_arrow).setImageResource(R.drawable.salepresale_pull_up_pre)
        holder.getView<ImageView>(R.id.iv_rank_list_time).setImageResource(iconResId)
        holder.getView<TextView>(R.id.tv_rank_list_time).text = tempDesc
        val countDownTv = holder.getView<TextView>(R.id.count_down_text)
        val countDownLayout = holder.getView<LinearLayout>(R.id.ll_count_down)
        holder.getView<LinearLayout>(R.id.ll_time_select).setOnClickListener {
            holder.getView<ImageView>(R.id.iv_rank_time_arrow).setImageResource(R.drawable.salepresale_pull_down)
            delegateCallback.onRefresh()
        }

        if (bean.stageEndTime != 0L) {
            countDownLayout.visibility = View.VISIBLE
            // stageEndTime is read as seconds remaining and is used both as the total and as the
            // timer length; for example, 3725 gives 3,725,000 ms.
            val countDownInt = bean.stageEndTime * 1000
            // Cancelling first keeps at most one timer from this delegate running, so an older
            // timer stops writing into its text view.
            countDownTimer?.cancel()
            countDownTimer = CountDown(countDownTv, countDownInt, countDownInt, 1000)
            countDownTimer?.start()
        } else {
            countDownLayout.visibility = View.GONE
        }
    }

    class CountDown(private val countTv: TextView, private val totalMillis: Long, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * When the timer runs out, the label is set to all zeros rather than left at the last
         * tick.
         */
        override fun onFinish() {
            countTv.text = "00:00:00"
        }

        override fun onTick(millisUntilFinished: Long) {
            // 计算时分秒显示
            val s = millisUntilFinished / 1000              // 总秒数
            val h = s / 3600              // 小时
            val m = s % 3600 / 60         // 分钟
            val s1 = s % 60                // 秒
            var hs = "$h"
            var ms = "$m"
            var ss = "$s1"


            // Each part is zero-padded only below 10. So 3,725,000 ms shows 01:02:05, and an hour
            // count past 99 shows three digits.
            hs = if (h < 10)
                "0$hs"
            else
                "$hs"
            ms = if (m < 10)
                "0$ms"
            else
                "$ms"
            ss = if (s1 < 10)
                "0$ss"
            else
                "$ss"
            countTv.text = "$hs:$ms:$ss"

        }
    }
}
