/*
 * Shows a list of guardian interactions grouped by day. Each row shows the user's portrait and
 * nickname, a sentence naming the interaction type with its score part in pink, and the hour and
 * minute. A date header appears on the first row and on any row whose day differs from the
 * previous row's, so grouping depends on adjacent rows. The list comes from the constructor or
 * setData, and viewMode chooses the wording of the sentence.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.privetix.usercenter.R
import com.privetix.usercenter.person.entity.GuardianEntity

class GuardianAdapter(private var context: Context,
                      private var guardians: List<GuardianEntity>) : RecyclerView.Adapter<ViewHolder>() {

    // 为 2 时文案以“给我”开头，否则以“我给TA”开头
    private var viewMode = 1
    fun setViewMode(viewMode: Int) {
        this.viewMode = viewMode
    }

    /**
     * This only swaps the list reference, so the adapter must be notified separately before rows
     * change.
     */
    fun setData(data: List<GuardianEntity>) {
        this.guardians = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.createViewHolder(context, parent, R.layout.guardian_dynamic_item_layout)
    }

    override fun getItemCount(): Int {
        return guardians.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tv = holder.getView<TextView>(R.id.tv_classify_date)
        // createTime is in seconds; it is multiplied by 1000 before each date call.
        val ts = guardians[position].intimateBehavior.createTime
        tv.visibility = View.VISIBLE
        if (position == 0) {
            tv.text = formatDateTag(ts.toLong())
            setLayoutHeight(tv, 26)
        } else {
            // When the day is the same as the previous row's, the header collapses to 0dp and
            // empty text instead of being hidden. The first header is 26dp and later ones are
            // 28dp.
            if (!DateUtils2.isDifferentDay(guardians[position - 1].intimateBehavior.createTime.toLong() * 1000,
                            ts.toLong() * 1000)) {
                tv.text = ""
                setLayoutHeight(tv, 0)
            } else {
                tv.text = formatDateTag(ts.toLong())
                setLayoutHeight(tv, 28)
            }
        }
        // The tag always holds the day label, even when the header is collapsed.
        tv.tag = formatDateTag(ts.toLong())
        val appComponent = SkeletonDI.appCmp()
        appComponent.imageLoader().load(guardians[position].user.getPortraitUrl(3),
                holder.getView(R.id.iv_guardian_avator),
                DisplayOptions2.whiteBorderDefaultOptions())
        // Names of 8 or more characters keep their first 7 plus "...", so a 10-character name
        // shows 7 and a 7-character name shows whole.
        holder.getView<TextView>(R.id.tv_guardian_nickname).text = if (guardians[position].user.nickname.length >= 8) guardians[position].user
                .nickname.substring(0, 7) + "..." else guardians[position].user
                .nickname
        var guardianInfo: SpannableString
        // This default text starts with "给我" whatever viewMode is set to; it stays only when type
        // is not 1 through 7.
        val changeGuardianInfo = "给我表白，守护值" + guardians[position].intimateBehavior.scoreFormat
        val changeText = if (viewMode == 2) "给我" else "我给TA"
        guardianInfo = SpannableString(changeGuardianInfo)
        if (guardians[position].intimateBehavior.type == 1) {
            guardianInfo = SpannableString(changeText + "表白，守护值" + guardians[position].intimateBehavior.scoreFormat)
        } else if (guardians[position].intimateBehavior.type == 2) {
            guardianInfo = SpannableString(changeText + "下单，守护值" + guardians[position].intimateBehavior.scoreFormat)
        } else if (guardians[position].intimateBehavior.type == 3) {
            guardianInfo = SpannableString(changeText + "送礼，守护值" + guardians[position].intimateBehavior.scoreFormat)
        } else if (guardians[position].intimateBehavior.type == 4) {
            guardianInfo = SpannableString(changeText + "点赞，守护值" + guardians[position].intimateBehavior.scoreFormat)
        } else if (guardians[position].intimateBehavior.type == 5) {
            guardianInfo = SpannableString(changeText + "投诉，守护值" + guardians[position].intimateBehavior.scoreFormat)
        } else if (guardians[position].intimateBehavior.type == 7) {
            guardianInfo = SpannableString(changeText + "投诉，守护值" + guardians[position].intimateBehavior.scoreFormat)
        } else if (guardians[position].intimateBehavior.type == 6) {
            guardianInfo = SpannableString(changeText + "差评，守护值" + guardians[position].intimateBehavior.scoreFormat)
        }
        // The colour runs from just after the full-width comma to the end. In "我给TA点赞，守护值…" the
        // comma is at index 6, so colouring starts at 7.
        guardianInfo.setSpan(ForegroundColorSpan(Color.parseColor("#f84872")), guardianInfo
                .indexOf("，") + 1, guardianInfo.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        holder.getView<TextView>(R.id.tv_guardian_info).text = guardianInfo
        holder.getView<TextView>(R.id.tv_guardian_time).text = formatTime(guardians[position].intimateBehavior.createTime.toLong())
    }

    private fun setLayoutHeight(tv: TextView, heightDp: Int) {
        // The cast requires the header's parent to be a LinearLayout. Reassigning layoutParams
        // makes the new height take effect.
        val lp = tv.layoutParams as LinearLayout.LayoutParams
        lp.height = DensityUtils.dpToPx(context, heightDp)
        tv.layoutParams = lp
    }

    private fun formatDateTag(ts: Long): String {
        return TimeUtil.getPromotionRecordTimeTag(ts * 1000)
    }

    private fun formatTime(ts: Long): String {
        return TimeUtil.getHHmmFormat(ts * 1000)
    }
}
