/*
 * Feeds a ViewPager with notice pages built from data. When there are two or more entries, the
 * pager scrolls endlessly: it reports Integer.MAX_VALUE pages and maps each position to an entry
 * with position % data.size. Page views are cached per entry index in itemViews and inflated again
 * only when missing or still attached. instantiateItem fills a page in one of three ways: a
 * lottery gift notice, a gift notice built from a msg template, or a marquee card. Entries with
 * none of these are kept as GONE pages. Clicks on any page go to the one listener set through
 * setOnNoticeClickListener.
 */
package unnamed

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomNoticeInfo
import com.privetix.tools.view.SpannableStringUtils

/**
 * 轮播列表
 */
internal class NoticePagerAdapter(val context: Context, var data: MutableList<VoiceRoomNoticeInfo>) :
    PagerAdapter() {

    /**
     * Null until setOnNoticeClickListener is called; clicks made before then do nothing.
     */
    private var listener: OnNoticeClickListener? = null

    interface OnNoticeClickListener {
        fun onNoticeClick()
    }

    fun setOnNoticeClickListener(listener: OnNoticeClickListener) {
        this.listener = listener
    }

    /**
     * instantiateItem returns the page view itself as the key, so identity comparison is enough.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    /**
     * With 2 or more entries the count is effectively unbounded and positions wrap by modulo. With
     * 1 entry there is a single page, and with 0 there are none.
     */
    override fun getCount(): Int {
        return if (data.size > 1) {
            Integer.MAX_VALUE
        } else {
            data.size
        }
    }

    /**
     * Slot i caches the page view for data[i]; up to 11 slots exist.
     */
    private val itemViews = arrayOfNulls<View>(11)

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // For example, with 3 entries, position 7 maps to index 1.
        val index = position % data.size
        // A cached view that still has a parent is attached to another page. With 2 entries,
        // positions 1 and 3 both map to index 1. Adding a child that already has a parent makes
        // addView throw IllegalStateException, so a fresh view replaces the slot.
        if (itemViews[index] == null || itemViews[index]?.parent != null) {
            itemViews[index] =
                    LayoutInflater.from(context).inflate(R.layout.voice_room_notice_item, container, false)
        }
        // Resets visibility, since a cached view may have been set to GONE for an empty entry.
        itemViews[index]?.visibility = View.VISIBLE
        // 房间内礼物通知
        if (data.getOrNull(index)?.voiceRoomNoticeEntity != null) {
            val noticeInfo = data.getOrNull(index)?.voiceRoomNoticeEntity
            itemViews[index]?.let {
                if (noticeInfo?.lotteryGift != null) {
                    // 抽奖开出的礼物
                    SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(
                        noticeInfo.icon,
                        it.findViewById<ImageView>(R.id.iv_voice_room_info_icon),
                        ImageOptions.whiteBorderDefaultOptions()
                    )
                    it.findViewById<LinearLayout>(R.id.ll_voice_room_notice_info).visibility =
                            View.VISIBLE
                    it.findViewById<TextView>(R.id.tv_voice_room_tip).visibility = View.GONE
                    // Nicknames longer than 6 characters become their first 6 plus "...". A
                    // 9-character name shows 6 characters and "...". A null name counts as length
                    // 0 and is later appended as "".
                    val nickname = if (noticeInfo.nickname?.length ?: 0 > 6) noticeInfo.nickname?.substring(
                        0,
                        6
                    ) + "..."
                    else noticeInfo.nickname
                    val toNickname =
                        if (noticeInfo.toNickname?.length ?: 0 > 6) noticeInfo.toNickname?.substring(
                            0,
                            6
                        ) + "..."
                        else noticeInfo.toNickname

                    // Joins nickname, fixed text, toNickname and the lottery gift name (or ","
                    // when that is null), followed by the gift list below.
                    val spb =
                        SpannableStringUtils.Builder()
                            .append(nickname ?: "").setForegroundColor(context.resources.getColor(R.color.c_777777))
                            .append("在房间为").setForegroundColor(context.resources.getColor(R.color.c_777777))
                            .append(toNickname ?: "").setForegroundColor(context.resources.getColor(R.color.c_777777))
                            .append("打开了").setForegroundColor(context.resources.getColor(R.color.c_777777))
                            .append(noticeInfo.lotteryGift?.giftName ?: ",")
                            .setForegroundColor(context.resources.getColor(R.color.c_777777)).append("开出了")
                            .setForegroundColor(context.resources.getColor(R.color.c_777777))
                    // Each gift is written as "namexnum", with "、" after every gift except the
                    // last. If the gift list is null or empty, tv_head_info keeps the text it
                    // already had.
                    noticeInfo.gift?.forEachIndexed { giftIndex, gift ->
                        if (giftIndex == (noticeInfo.gift?.size ?: 0) - 1) {
                            spb.append(gift.giftName).append("x").setForegroundColor(context.resources.getColor(R.color.c_777777))
                                .append("${gift.giftNum}").setForegroundColor(context.resources.getColor(R.color.c_777777))
                        } else {
                            spb.append(gift.giftName).append("x").setForegroundColor(context.resources.getColor(R.color.c_777777))
                                .append("${gift.giftNum}").append("、").setForegroundColor(context.resources.getColor(R.color.c_777777))
                        }
                        // Runs on every pass through the loop, so the text after the last gift is
                        // what remains.
                        it.findViewById<TextView>(R.id.tv_head_info).text = spb.create()
                    }
                } else {

                    SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(
                        noticeInfo?.icon,
                        it.findViewById<ImageView>(R.id.iv_voice_room_info_icon),
                        ImageOptions.whiteBorderDefaultOptions()
                    )
                    it.findViewById<LinearLayout>(R.id.ll_voice_room_notice_info).visibility =
                        View.VISIBLE
                    it.findViewById<TextView>(R.id.tv_voice_room_tip).visibility = View.GONE
                    val nickname = if (noticeInfo?.nickname?.length ?: 0 > 6) noticeInfo?.nickname?.substring(
                        0,
                        6
                    ) + "..."
                    else noticeInfo?.nickname
                    val toNickname =
                        if (noticeInfo?.toNickname?.length ?: 0 > 6) noticeInfo?.toNickname?.substring(
                            0,
                            6
                        ) + "..."
                        else noticeInfo?.toNickname

                    // msgNick is msg with %nickname removed. Its characters 0–2 use c_777777 and
                    // characters 3–4 use c_ff2741. For "%nicknameABCDE%toNickname", the parts are
                    // "ABC" and "DE".
                    val msgNick=noticeInfo?.msg?.replace("%nickname","")
                    val msgGift=msgNick?.replace("%toNickname","")?.replace("%giftIcon","")?.replace("%giftNum","")
                    // Takes the last two characters of msg once all four placeholders are removed;
                    // they are shown before giftNum in tv_last_info.
                    val msgGiftNum=msgGift?.substring(msgGift.length-2,msgGift.length)
                    val spb =
                        SpannableStringUtils.Builder()
                            .append(nickname ?: "").setForegroundColor(context.resources.getColor(R.color.c_777777))
                            .append(msgNick?.substring(0,3)?:"").setForegroundColor(context.resources.getColor(R.color.c_777777))
                            .append(msgNick?.substring(3,5)?:"").setForegroundColor(context.resources.getColor(R.color.c_ff2741))
                            .append(toNickname ?: "").setForegroundColor(context.resources.getColor(R.color.c_777777))
                    it.findViewById<TextView>(R.id.tv_head_info).text = spb.create()

                    // The gift image comes from giftIcon.pngB and goes into its own ImageView,
                    // separate from the avatar.
                    SkeletonDI.appCmp().imageLoader.displayFromUrl(
                        noticeInfo?.giftIcon?.pngB,
                        it.findViewById(R.id.iv_voice_room_notice_gift_icon)
                    )

                    val spbGift =
                        SpannableStringUtils.Builder()
                            .append(msgGiftNum ?: "").setForegroundColor(context.resources.getColor(R.color.c_777777))
                            .append(noticeInfo?.giftNum.toString()).setForegroundColor(context.resources.getColor(R.color.c_777777))
                    it.findViewById<TextView>(R.id.tv_last_info).text = spbGift.create()
                }
            }

        } else if (data.getOrNull(index)?.marqueeCard != null) {
            // A marquee card hides the notice row and shows only the tip text.
            val marqueeCard = data.getOrNull(index)?.marqueeCard
            // 跑马灯卡片
            itemViews[index]?.let {
                it.findViewById<LinearLayout>(R.id.ll_voice_room_notice_info).visibility =
                        View.GONE
                it.findViewById<TextView>(R.id.tv_voice_room_tip).visibility = View.VISIBLE
                SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(
                    marqueeCard?.icon,
                    it.findViewById<ImageView>(R.id.iv_voice_room_info_icon),
                    ImageOptions.whiteBorderDefaultOptions()
                )
                // Marquee names are cut at 8 characters instead of 6, e.g. a 10-character name
                // shows 8 characters and "...".
                val nickname = if ( marqueeCard?.nickname?.length ?: 0 > 8) {
                    marqueeCard?.nickname?.substring(0, 8) +
                            "..."
                } else {
                    marqueeCard?.nickname
                }

                // Only %nickname is replaced, case-sensitively. A null msg leaves the tip text
                // null.
                it.findViewById<TextView>(R.id.tv_voice_room_tip).text =
                        marqueeCard?.msg?.replace("%nickname", nickname ?: "", false)
            }

        } else {
            // The page is still added as a GONE view, so this position keeps its key.
            itemViews[index]?.visibility = View.GONE
        }
        container.addView(itemViews[index])
        // The listener field is read at click time, so a listener set after the page was built is
        // still used.
        itemViews[index]?.setOnClickListener{
            listener?.onNoticeClick()
        }
        // This view is the key that isViewFromObject compares against and that destroyItem
        // receives.
        return itemViews[index] ?: View(container.context)
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // With empty data, all pages are cleared, and the modulo below is never reached with a
        // zero divisor.
        if(data.isEmpty()){
            container.removeAllViews()

        }else{
            val index = position % data.size
            // Only this page's view is removed. Cached views stay in itemViews for
            // reuse.
            container.removeView(obj as? View)

        }
    }

}
