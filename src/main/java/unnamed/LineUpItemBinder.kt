/*
 * Binds one queue row for a VoiceRoomHunterEntity whose hunter has blogType 2. It fills the rank,
 * avatar, gender, name and level icon, then picks one secondary line: gift sent, quality ID or
 * plain ID. removeMode decides which action buttons appear, and taps go out through the three
 * constructor callbacks. Each branch sets visibility both ways, so a bound row never keeps state
 * from a previous item. A nested horizontal list then shows the guard entries, sorted with
 * GuardianLevelComparator.
 */
package unnamed

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.GuardianLevel
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomHunterEntity

/**
 * If itemType is 5, the name and rank text turn white. removeMode switches the row between
 * host-side removal controls and the user's own cancel and cut-line controls.
 */
class LineUpItemBinder constructor(
    private val itemType: Int, private val removeMode: Boolean,
    private val upClick: Function3<Int, String, List<String>, Unit>,
    private val cancelClick: Function3<String, Boolean, Int, Unit>,
    private val cutLineClickListener: Function4<String, String, Int, List<String>, Unit>
) : ItemViewDelegate<VoiceRoomHunterEntity> {
    override fun getItemViewLayoutId(): Int {
        return R.layout.voicehall_item_line_up_boss_list
    }

    /**
     * If the item or its hunter is null, the result is false, so such rows never use this binder.
     */
    override fun isForViewType(item: VoiceRoomHunterEntity?, position: Int): Boolean {
        return item?.hunter?.blogType == 2
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: ViewHolder?, item: VoiceRoomHunterEntity?, position: Int) {
        val ctx = holder?.itemView?.context
        // Ranks are 1-based, so position 0 shows "1".
        holder?.getView<TextView>(R.id.tv_num)?.text = "${position + 1}"
        SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(item?.hunter?.user?.getPortraitUrl(3), holder?.getView(R.id.iv_avatar), ImageOptions.whiteBorderDefaultOptions())
        // Gender 2 shows the female icon. Any other value, including null, shows the male icon.
        if (item?.hunter?.user?.gender == 2) {
            SkeletonDI.appCmp().imageLoader.displayImage(R.drawable.renvilin_icon_iv_user_female, holder?.getView(R.id.iv_gender))
        } else {
            SkeletonDI.appCmp().imageLoader.displayImage(R.drawable.renvilin_icon_iv_user_male, holder?.getView(R.id.iv_gender))
        }
        when {
            (item?.hunter?.sendGiftNum ?: 0) > 0 && item?.hunter?.gift != null -> {
                // 如果有送礼，展示送礼相关信息
                holder?.getView<TextView>(R.id.tv_user_id)?.hide()
                holder?.getView<LinearLayout>(R.id.ll_quality_id)?.hide()
                holder?.getView<TextView>(R.id.cutInGift)?.text = "已送${item?.hunter?.sendGiftNum}个${item?.hunter?.gift?.giftName}"
                holder?.getView<TextView>(R.id.cutInGift)?.show()
            }
            // This is reached only when the gift count is null or not above 0, or the gift is
            // null. It is the branch that precedes the plain-ID fallback.
            item?.hunter?.priceNumber?.useStatus == 1 -> {
                holder?.getView<TextView>(R.id.tv_user_id)?.hide()
                holder?.getView<LinearLayout>(R.id.ll_quality_id)?.show()
                holder?.getView<TextView>(R.id.cutInGift)?.hide()
            }
            else -> {
                holder?.getView<TextView>(R.id.tv_user_id)?.show()
                holder?.getView<LinearLayout>(R.id.ll_quality_id)?.hide()
                holder?.getView<TextView>(R.id.cutInGift)?.hide()
            }
        }

        // In remove mode the line-up button and a grey "移除" button are shown. The cut-line
        // controls are hidden.
        if (removeMode) {
            holder?.getView<TextView>(R.id.tv_line_up)?.visibility = View.VISIBLE
            holder?.getView<TextView>(R.id.tv_delete)?.text = "移除"
            holder?.getView<TextView>(R.id.tv_delete)?.show()
            holder?.getView<TextView>(R.id.tv_delete)?.setBackgroundResource(R.drawable.shape_e8e8e8_r20_s1)
            if (ctx != null) {
                holder?.getView<TextView>(R.id.tv_delete)?.setTextColor(ContextCompat.getColor(ctx, R.color.c_aaaaaa))
            }

            holder?.getView<Button>(R.id.cutLineAction)?.hide()
            holder?.getView<TextView>(R.id.cutLineActionAtListText)?.hide()

            // Taps on the same view id within 1000 ms are dropped. upClick gets the position,
            // guardWill (empty if null) and the guard list (empty if null).
            holder?.getView<TextView>(R.id.tv_line_up)?.setOnClickListener { v ->
                if (ClickGuard.isFastDoubleClickById(v.id, 1000.toLong())) {
                    //过滤掉快速点击
                    return@setOnClickListener
                }

                upClick.invoke(position, item?.hunter?.guardWill ?: "", item?.hunter?.guard ?: kotlin.collections.listOf())
            }
        } else {
            holder?.getView<TextView>(R.id.tv_line_up)?.visibility = View.GONE
            holder?.getView<TextView>(R.id.tv_delete)?.setBackgroundResource(R.drawable.shape_ff2741_r20_stroke)
            if (ctx != null) {
                holder?.getView<TextView>(R.id.tv_delete)?.setTextColor(ContextCompat.getColor(ctx, R.color.c_ff2741))
            }
            // Only the current account's own row shows "取消排队". TextUtils.equals also treats two
            // nulls as equal.
            if (TextUtils.equals(item?.hunter?.user?.bid, SkeletonDI.appCmp().accountManager.userId)) {
                holder?.getView<TextView>(R.id.tv_delete)?.text = "取消排队"
                holder?.getView<TextView>(R.id.tv_delete)?.show()
            } else {
                holder?.getView<TextView>(R.id.tv_delete)?.text = ""
                holder?.getView<TextView>(R.id.tv_delete)?.hide()
            }

            // The label shows one more than diffGiftNum. For example, diffGiftNum 2 gives "至少3个".
            // A negative value gives an empty label.
            if (item?.isOpenCutLine() == true) {
                holder?.getView<Button>(R.id.cutLineAction)?.show()
                holder?.getView<TextView>(R.id.cutLineActionAtListText)?.show()
                if (item.hunter?.diffGiftNum!! >= 0) {
                    holder?.getView<TextView>(R.id.cutLineActionAtListText)?.text = "至少" + (item.hunter?.diffGiftNum!! + 1) + "个"
                } else {
                    holder?.getView<TextView>(R.id.cutLineActionAtListText)?.text = ""
                }
            } else {
                holder?.getView<Button>(R.id.cutLineAction)?.hide()
                holder?.getView<TextView>(R.id.cutLineActionAtListText)?.hide()
            }
        }

        holder?.getView<TextView>(R.id.tv_user_name)?.text = item?.hunter?.user?.nickname
        holder?.getView<TextView>(R.id.tv_user_id)?.text = "ID：${item?.hunter?.user?.bidFormat}"
        // The quality-ID text is written only when priceNumber exists. Otherwise the view's text
        // is left as it is.
        if (item?.hunter?.priceNumber != null) {
            holder?.getView<TextView>(R.id.tv_quality_id)?.text = item.hunter?.priceNumber?.priceNumber
        }

        holder?.setImageUrl(R.id.iv_level, item?.hunter?.user?.levelIcon)
        // This listener is set in both modes. It passes diffGiftNum + 1, which is 1 when
        // diffGiftNum is null, matching the minimum in the label.
        holder?.getView<Button>(R.id.cutLineAction)?.setOnClickListener {
            cutLineClickListener.invoke(item?.hunter?.user?.bid ?: "", item?.hunter?.user?.nickname
                ?: "", (item?.hunter?.diffGiftNum ?: 0) + 1, item?.hunter?.guard ?: ArrayList())
        }

        // The tap is debounced like the line-up button. cancelClick gets removeMode so it can tell
        // a host removal from a self-cancel, and gets a gift count that defaults to 0.
        holder?.getView<TextView>(R.id.tv_delete)?.setOnClickListener { v ->
            if (ClickGuard.isFastDoubleClickById(v.id, 1000.toLong())) {
                //过滤掉快速点击
                return@setOnClickListener
            }

            cancelClick.invoke(item?.hunter?.user?.bid ?: "", removeMode, item?.hunter?.sendGiftNum ?: 0)
        }

        // itemType 5 uses white name and rank text. Every other type uses c_333333.
        if (itemType == 5) {
            holder?.getView<TextView>(R.id.tv_user_name)?.let { ViewUtils.setTextColor(it, ResourceHelper.getColor2(R.color.white)) }
            holder?.getView<TextView>(R.id.tv_num)?.let { ViewUtils.setTextColor(it, ResourceHelper.getColor2(R.color.white)) }
        } else {
            holder?.getView<TextView>(R.id.tv_user_name)?.let { ViewUtils.setTextColor(it, ResourceHelper.getColor2(R.color.c_333333)) }
            holder?.getView<TextView>(R.id.tv_num)?.let { ViewUtils.setTextColor(it, ResourceHelper.getColor2(R.color.c_333333)) }
        }

        // Every bind builds a fresh adapter and layout manager for the nested list. It then fills
        // the list from the guard strings.
        if (item?.hunter?.guard != null && item.hunter?.guard?.isNotEmpty() == true) {
            holder?.getView<RecyclerView>(R.id.guardianLevelLayout)?.show()
            val itemList = Items()
            val bossItemAdapter = MultiTypeAdapter()
            bossItemAdapter.register(GuardianLevel::class.java, GuardianLevelViewBinder())
            bossItemAdapter.items = itemList
            holder?.getView<RecyclerView>(R.id.guardianLevelLayout)?.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
            holder?.getView<RecyclerView>(R.id.guardianLevelLayout)?.adapter = bossItemAdapter

            // Each guard string is marked true only when it equals guardWill. For example, guard
            // ["a","b"] with guardWill "b" gives flags false and true.
            val guardianLevel = item.hunter?.guard?.map { GuardianLevel(it, TextUtils.equals(it, item.hunter?.guardWill ?: "")) } ?: ArrayList()
            itemList.clear()
            itemList.addAll(guardianLevel.sortedWith(GuardianLevelComparator()).toList())
            bossItemAdapter.notifyDataSetChanged()
        } else {
            // If guard is null or empty, the nested list is hidden.
            holder?.getView<RecyclerView>(R.id.guardianLevelLayout)?.hide()
        }
    }


}
