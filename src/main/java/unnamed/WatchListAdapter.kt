/*
 * Fills WatchListEntity rows with a position badge, the user's portrait and nickname, the guard
 * level with remaining time, a row of award icons, and a click that forwards the entity to
 * WatchListClickListener. Icon views are built in code at dp sizes. Each LinearLayout container is
 * cleared before refilling, so recycled rows do not pile up icons.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.WatchListEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.RadioGuardEntity

/**
 * context serves string lookups and in-code icon views, and callback receives a tapped row's
 * entity.
 */
class WatchListAdapter(private val context: Context, data: MutableList<WatchListEntity>, val callback: WatchListClickListener) :
    BaseRecyclerAdapter<WatchListEntity>(context, R.layout.radio_room_item_watch_list, data) {

    override fun convert(holder: ViewHolder?, entity: WatchListEntity?, position: Int) {
        holder?.let { vh ->
            val summary = entity?.user
            bindNumber(vh, position)
            // getPortraitUrl is called with 4. A null entity or user passes null to setImageUrl
            // and setText.
            vh.setImageUrl(R.id.iv_user_head, summary?.getPortraitUrl(4))
            vh.setText(R.id.tv_name, summary?.nickname)
            bindGuardTime(vh, entity?.voiceRoomRadioGuard)
            bindRankIcons(vh, entity?.guardList)
            // The listener is reset on each bind. A click on a row whose entity is null does
            // nothing.
            vh.itemView?.setOnClickListener {
                entity?.let { e ->
                    callback.onItemClick(e)
                }
            }
        }
    }

    /**
     * Visibility is set in both branches because a recycled row may still carry its previous
     * entity's state.
     */
    fun bindGuardTime(holder: ViewHolder?, guard: RadioGuardEntity?) {
        val timeView = holder?.let { vh ->
            vh.getView<TextView>(R.id.tv_time)
        }
        if (guard == null) {
            timeView?.setVisibility(View.GONE)
        } else {
            timeView?.setVisibility(View.VISIBLE)
            // The text is the level label, then a fixed description string, then the coarse
            // remaining time until deadlineTime.
            timeView?.text = getRankDesc(guard.guardLevel) +
                context.getString(R.string.radio_room_watch_time_desc) +
                DateUtils2.formatRemainingCoarse(guard.deadlineTime)
        }
    }

    /**
     * Levels 1 to 3 map to their own labels, and any other value falls back to the level 1 label.
     */
    private fun getRankDesc(rank: Int): String {
        when (rank) {
            1 -> {
                return context.getString(R.string.radio_room_watch_rank_1)
            }
            2 -> {
                return context.getString(R.string.radio_room_watch_rank_2)
            }
            3 -> {
                return context.getString(R.string.radio_room_watch_rank_3)
            }
            else -> {
                return context.getString(R.string.radio_room_watch_rank_1)
            }
        }
    }

    /**
     * Each entry adds one 30 by 13 dp icon with a 4 dp left margin, in list order. A null list
     * leaves the cleared row empty.
     */
    fun bindRankIcons(holder: ViewHolder, set: List<Int>?) {
        val rankLayout = holder.getView<LinearLayout>(R.id.ll_rank)
        rankLayout?.removeAllViews()
        set?.forEach {
            val iconView = createIconView(30F, 13F, 4F)
            // Entry 1 shows award_3 and 3 shows award_1. Unknown values share award_3 with 1.
            when (it) {
                1 -> {
                    iconView?.let { v ->
                        ViewUtils.setImageResource(v, R.drawable.radio_room_icon_watch_award_3)
                    }
                }
                2 -> {
                    iconView?.let { v ->
                        ViewUtils.setImageResource(v, R.drawable.radio_room_icon_watch_award_2)
                    }
                }
                3 -> {
                    iconView?.let { v ->
                        ViewUtils.setImageResource(v, R.drawable.radio_room_icon_watch_award_1)
                    }
                }
                else -> {
                    iconView?.let { v ->
                        ViewUtils.setImageResource(v, R.drawable.radio_room_icon_watch_award_3)
                    }
                }
            }
            rankLayout?.addView(iconView)
        }
    }

    /**
     * number is the 0-based position. Positions 0 to 2 get a 24 dp rank image. Larger positions
     * get one 8 by 10 dp digit image per decimal digit of number + 1.
     */
    fun bindNumber(holder: ViewHolder, number: Int) {
        val numberView = holder.getView<LinearLayout>(R.id.ll_number)
        numberView?.removeAllViews()
        if (number <= 2) {
            addRankIcon(number, numberView)
        } else {
            // split the 1-based rank into digits, most significant first
            val numberStack = ArrayList<Int>()
            // For example, position 11 gives 12. The digit 2 from 12 % 10 is inserted at the
            // front, then 1, leaving [1, 2].
            var fixNumber = number + 1
            while (fixNumber > 0) {
                val r = fixNumber % 10
                numberStack.add(0, r)
                fixNumber /= 10
            }
            for (digit in numberStack) {
                val iconView = createIconView(8F, 10F)
                iconView?.let { v -> ViewUtils.setImageResource(v, getNumberIcon(digit)) }
                numberView.addView(iconView)
            }
        }
    }

    /**
     * Only positions 0, 1 and 2 get an image, but the view is added either way.
     */
    private fun addRankIcon(position: Int, layout1: LinearLayout) {
        val iconView = createIconView(24F, 24F)
        when (position) {
            0 -> {
                iconView?.let { view ->
                    ViewUtils.setImageResource(view, R.drawable.radio_room_icon_rank_1)
                }
            }
            1 -> {
                iconView?.let { view ->
                    ViewUtils.setImageResource(view, R.drawable.radio_room_icon_rank_2)
                }
            }
            2 -> {
                iconView?.let { view ->
                    ViewUtils.setImageResource(view, R.drawable.radio_room_icon_rank_3)
                }
            }
        }
        layout1.addView(iconView)
    }

    /**
     * Digits from bindNumber are always 0 to 9. Any other value falls back to the digit 1 image.
     */
    private fun getNumberIcon(i: Int): Int {
        when (i) {
            0 -> return R.drawable.radio_room_icon_number_0
            1 -> return R.drawable.radio_room_icon_number_1
            2 -> return R.drawable.radio_room_icon_number_2
            3 -> return R.drawable.radio_room_icon_number_3
            4 -> return R.drawable.radio_room_icon_number_4
            5 -> return R.drawable.radio_room_icon_number_5
            6 -> return R.drawable.radio_room_icon_number_6
            7 -> return R.drawable.radio_room_icon_number_7
            8 -> return R.drawable.radio_room_icon_number_8
            9 -> return R.drawable.radio_room_icon_number_9
            else -> return R.drawable.radio_room_icon_number_1
        }
    }

    /**
     * Sizes are in dp and converted with DensityUtils. A leftMargin of 0, the default, keeps the
     * layout's default margin.
     */
    private fun createIconView(width: Float, height: Float, leftMargin: Float = 0F): ImageView? {
        val iconView = ImageView(context)
        val params = LinearLayout.LayoutParams(DensityUtils.dp2px(context, width), DensityUtils.dp2px(context, height))
        if (leftMargin > 0) {
            params.leftMargin = DensityUtils.dp2px(context, leftMargin)
        }
        iconView.layoutParams = params
        return iconView
    }

    /**
     * Receives the WatchListEntity of the row the user tapped.
     */
    interface WatchListClickListener {
        fun onItemClick(entity: WatchListEntity)
    }
}
