/*
 * Renders the header row of a room leaderboard list, showing up to the top three entries of a
 * VoiceRoomListTopEntity in fixed first, second and third slots. convert copies the entity's mType
 * into the type field. For each slot it then either binds an entry (head image, name, formatted
 * value, level icon and click handler) or shows a placeholder that hides those parts, and it shows
 * an empty overlay only when there are no entries. Because holders are reused, every bind shows
 * again the views a placeholder may have hidden, and the first slot sets its name color in both
 * states. Clicks on a bound slot are passed to mEvent.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.BaseVoiceRoomListEntity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomListTopEntity
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomWeeklyListEntity

import java.text.DecimalFormat

class VoiceRoomTopItemDelegate : ItemViewDelegate<BaseVoiceRoomListEntity> {

    var mEvent: VoiceRoomListItem.OnRoomClickListener? = null

    /**
     * The pattern "#.0" always prints one decimal digit, rounding half-even, so 1.2345 becomes
     * "1.2".
     */
    val decimalFormat = DecimalFormat("#.0")

    /**
     * formatValue reads this field, so it gives the right suffix only after convert has set it
     * from the current entity.
     */
    var type: Int = 0 // 0 = 贡献值, otherwise 魅力值

    fun setOnClickListener(event: VoiceRoomListItem.OnRoomClickListener) {
        this.mEvent = event
    }

    override fun getItemViewLayoutId(): Int = R.layout.voicehall_item_vocieroom_list_top

    override fun isForViewType(t: BaseVoiceRoomListEntity?, position: Int): Boolean {
        // Matching compares the entity's viewType with this delegate's layout id, so entities
        // meant for this row must carry that layout id as their viewType.
        return t != null && t.viewType == getItemViewLayoutId()
    }

    override fun convert(holder: ViewHolder?, t: BaseVoiceRoomListEntity?, position: Int) {
        // The cast is unchecked: any entity passed here must be a VoiceRoomListTopEntity, and the
        // cast throws if t is of another type or null.
        val entity = t as VoiceRoomListTopEntity
        type = entity.mType
        val size = entity.mData?.size
        if (size == null || size == 0) {
            showFirstPlaceholder(holder, "虚位以待")
            showSecondPlaceholder(holder, "虚位以待")
            showThirdPlaceholder(holder, "虚位以待")
            setEmptyVisible(holder, true)
            return
        } else {
            setEmptyVisible(holder, false)
        }
        // Lists longer than three take the same path as lists of exactly three, so entries past
        // index 2 are not shown.
        when (size) {
            1 -> {
                bindFirstRank(holder, entity.mData[0], position)
                showSecondPlaceholder(holder, "虚位以待")
                showThirdPlaceholder(holder, "虚位以待")
            }
            2 -> {
                bindFirstRank(holder, entity.mData[0], position)
                bindSecondRank(holder, entity.mData[1], position)
                showThirdPlaceholder(holder, "虚位以待")
            }
            3 -> {
                bindFirstRank(holder, entity.mData[0], position)
                bindSecondRank(holder, entity.mData[1], position)
                bindThirdRank(holder, entity.mData[2], position)
            }
            else -> {
                bindFirstRank(holder, entity.mData[0], position)
                bindSecondRank(holder, entity.mData[1], position)
                bindThirdRank(holder, entity.mData[2], position)
            }
        }
    }

    fun bindFirstRank(holder: ViewHolder?, entity: VoiceRoomWeeklyListEntity?, position: Int) {
        loadHeadImage(holder, R.id.iv_no1_head, entity?.portraits?.normal_160)
        bindFirstRankInfo(holder, entity?.nickname, entity?.valueFormat, entity?.levelIcon)
        holder?.getView<LinearLayout>(R.id.ll_no1)?.setOnClickListener {
            // Reports the entry's bid, its nickname or "" when it is missing, its roleType or 0,
            // and true only when isBlack equals 1.
            mEvent?.onRoomItemClick(entity?.bid, entity?.nickname
                    ?: "", entity?.roleType ?: 0,entity?.isBlack==1)
        }
    }

    fun bindSecondRank(holder: ViewHolder?, entity: VoiceRoomWeeklyListEntity?, position: Int) {
        loadHeadImage(holder, R.id.iv_no2_head, entity?.portraits?.normal_160)
        bindSecondRankInfo(holder, entity?.nickname, entity?.valueFormat, entity?.levelIcon)
        holder?.getView<LinearLayout>(R.id.ll_no2)?.setOnClickListener {
            mEvent?.onRoomItemClick(entity?.bid, entity?.nickname
                    ?: "", entity?.roleType ?: 0,entity?.isBlack==1)
        }
    }

    fun bindThirdRank(holder: ViewHolder?, entity: VoiceRoomWeeklyListEntity?, position: Int) {
        loadHeadImage(holder, R.id.iv_no3_head, entity?.portraits?.normal_160)
        bindThirdRankInfo(holder, entity?.nickname, entity?.valueFormat, entity?.levelIcon)
        holder?.getView<LinearLayout>(R.id.ll_no3)?.setOnClickListener {
            mEvent?.onRoomItemClick(entity?.bid, entity?.nickname
                    ?: "", entity?.roleType ?: 0,entity?.isBlack==1)
        }
    }

    fun loadHeadImage(holder: ViewHolder?, id: Int, url: String?) {
        val ivHead = holder?.getView<ImageView>(id)
        // A null or empty URL hides the head view, so a reused holder does not keep showing an
        // earlier image.
        val options = DisplayOptions2.whiteBorderDefaultOptions()
        if (url.isNullOrEmpty()) {
            ivHead?.visibility = View.GONE
        } else {
            ivHead?.visibility = View.VISIBLE
            SkeletonDI.appCmp().imageLoader?.displayUrlWithOptions(url, ivHead, options)
        }
    }

    fun showSecondPlaceholder(holder: ViewHolder?, status:String) {
        holder ?: return
        holder.getView<TextView>(R.id.tv_no2_name)?.text = status
        holder.getView<ImageView>(R.id.iv_no2_head)?.visibility = View.GONE
        holder.getView<TextView>(R.id.tv_no2_value)?.visibility = View.GONE
        holder.getView<ImageView>(R.id.iv_no2_label)?.visibility = View.GONE
    }

    fun showFirstPlaceholder(holder: ViewHolder?, status: String) {
        holder ?: return
        // The name turns white here and gold in bindFirstRankInfo; both methods set the color so a
        // reused holder never keeps the color from the other state.
        holder.getView<TextView>(R.id.tv_no1_name)?.setTextColor(ResourceHelper.getColor2(R.color.white))
        holder.getView<TextView>(R.id.tv_no1_name)?.text = status
        holder.getView<ImageView>(R.id.iv_no1_head)?.visibility = View.GONE
        holder.getView<TextView>(R.id.tv_no1_value)?.visibility = View.GONE
        holder.getView<ImageView>(R.id.iv_no1_label)?.visibility = View.GONE
    }

    fun showThirdPlaceholder(holder: ViewHolder?, status:String) {
        holder ?: return
        holder.getView<TextView>(R.id.tv_no3_name)?.text = status
        holder.getView<ImageView>(R.id.iv_no3_head)?.visibility = View.GONE
        holder.getView<TextView>(R.id.tv_no3_value)?.visibility = View.GONE
        holder.getView<ImageView>(R.id.iv_no3_label)?.visibility = View.GONE
    }

    fun bindSecondRankInfo(holder: ViewHolder?, name: String?, value: String?, icon: String?) {
        holder ?: return
        // Value and label are made visible again because a placeholder on this reused holder may
        // have hidden them; loadHeadImage handles the head image's visibility on its own.
        holder.getView<TextView>(R.id.tv_no2_value)?.visibility = View.VISIBLE
        holder.getView<TextView>(R.id.tv_no2_name)?.text = name
        holder.getView<TextView>(R.id.tv_no2_value)?.text = formatValue(value)
        holder.getView<ImageView>(R.id.iv_no2_label)?.visibility = View.VISIBLE
        holder.setImageUrl(R.id.iv_no2_label, icon)
    }

    fun bindFirstRankInfo(holder: ViewHolder?, name: String?, value: String?, icon: String?) {
        holder ?: return
        holder.getView<TextView>(R.id.tv_no1_name)?.setTextColor(ResourceHelper.getColor2(R.color.gold))
        holder.getView<TextView>(R.id.tv_no1_name)?.text = name
        holder.getView<TextView>(R.id.tv_no1_value)?.visibility = View.VISIBLE
        holder.getView<TextView>(R.id.tv_no1_value)?.text = formatValue(value)
        holder.getView<ImageView>(R.id.iv_no1_label)?.visibility = View.VISIBLE
        holder.setImageUrl(R.id.iv_no1_label, icon)
    }

    fun bindThirdRankInfo(holder: ViewHolder?, name: String?, value: String?, icon: String?) {
        holder ?: return
        holder.getView<TextView>(R.id.tv_no3_name)?.text = name
        holder.getView<TextView>(R.id.tv_no3_value)?.visibility = View.VISIBLE
        holder.getView<TextView>(R.id.tv_no3_value)?.text = formatValue(value)
        holder.getView<ImageView>(R.id.iv_no3_label)?.visibility = View.VISIBLE
        holder.setImageUrl(R.id.iv_no3_label, icon)
    }

    /**
     * convert shows this overlay only when the list is null or empty, and hides it for any
     * non-empty list before binding.
     */
    fun setEmptyVisible(holder: ViewHolder?, visible: Boolean) {
        holder ?: return
        holder.getView<RelativeLayout>(R.id.rl_empty)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun formatValue(s: String?): String {
        // A null string becomes 0, but a non-numeric string makes toInt throw a
        // NumberFormatException.
        val value = s?.toInt() ?: 0
        var formatted: String
        // Worked cases: 9,999 stays "9999"; 12,345 becomes 1.2345 and prints "1.2万"; 25,000,000
        // becomes 2.5 and prints "2.5千万". Near the upper bound, 9,999,999 / 10000 rounds up and
        // prints "1000.0万".
        if (value < 10000) {
            formatted = value.toString()
        } else if (value < 10000000) {
            formatted = decimalFormat.format(value / 10000.0f).toString() + "万"
        } else {
            formatted = decimalFormat.format(value / 10000000.0f).toString() + "千万"
        }
        return if (type == 0) {
            formatted + "贡献值"
        } else {
            formatted + "魅力值"
        }
    }

}
