/*
 * Binds each VoiceHallEntity to a square room card in a multitype list and keeps that card's
 * timers and click handling. onBindViewHolder fills the avatar, tags, names, counts and ID badge,
 * then shows either the rocket panel, through bindRocket, or a pager of notices. It also sets
 * click, long-click and unfollow handlers that call the voice room module or roomRepository.
 * Attach and detach report the row's room to the module's micCallback. The disposables and the
 * notice adapter are fields of the binder rather than of a row, so each bind overwrites them,
 * while the rocket countdown is also kept on its own row's view tag.
 */
package unnamed

import me.drakeet.multitype.ItemViewBinder
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.skeleton.modules.voicereceptionhall.entity.RocketActivityEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceHallEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomNoticeInfo
import com.privetix.skeleton.modules.voicereceptionhall.entity.event.VoiceRoomCollectionEvent
import com.privetix.tools.view.SpannableStringUtils
import com.privetix.ui.view.WebPImageView
import com.privetix.ui.viewgroup.HorizontalVerticalViewPager

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class VoiceRoomSquareItem(
    val sourceType:Int?=0,
    val followable:Boolean = false
) : ItemViewBinder<VoiceHallEntity, ViewHolder>()
{
    /**
     * Assigned by bindRocket each time a countdown starts, so it holds only the latest countdown
     * of any row.
     */
    private var rocketDisposable : Disposable?=null
    /**
     * Holds the pending one-shot pager advance from the latest bind; the next bind of any row
     * disposes it first.
     */
    private var autoScrollDisposable: Disposable? = null
    /**
     * Replaced by a new adapter on every bind; it refers to the adapter of whichever row was bound
     * last.
     */
    private var noticeAdapter: NoticePagerAdapter? = null
    /**
     * Shared by the unfollow button and the collect menu to change a room's collected state.
     */
    private val roomRepository = VoiceRoomService.getInstance()


    /**
     * Reports a mic state change for the row that leaves the window, with defaults for any missing
     * field: id 0, room id "", user bid "0", and 7 when sourceType is null.
     */
    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.adapterPosition.let {
            // adapterPosition is negative (NO_POSITION) or stale when the item was removed, so the
            // callback fires only for a position that is still inside the adapter's items.
            if (it < adapter.items.size && it >= 0) {
                val item = adapter.items[it]
                // Items of other types give null here, and the defaults above are then reported.
                val parseItem = item as? VoiceHallEntity
                val id: Int = parseItem?.voiceRoomTagRecommendRoom?.id ?: 0
                SkeletonDI.appCmp().voiceRoomModule.micCallback.onMicStateChanged(
                        id,
                        parseItem?.voiceRoom?.roomId ?: "",
                        parseItem?.user?.bid ?: "0",
                        sourceType?:7
                )
            }
        }
    }
    /**
     * Same bounds check as on detach; it reports the room id, or "" when missing, with a fixed 8.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.adapterPosition.let {
            if (it < adapter.items.size && it >= 0) {
                val item = adapter.items[it]
                val parseItem = item as? VoiceHallEntity
                SkeletonDI.appCmp().voiceRoomModule.micCallback.onMicUserChanged(
                        parseItem?.voiceRoom?.roomId ?: "",
                         8
                )
            }
        }
    }

    /**
     * Inflates the square card layout into a ViewHolder that later getView calls look up by id.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder.createViewHolder(inflater.context, parent, com.privetix.hunter.voicerecptionhall.R.layout.voicehall_item_voice_room_square_new)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: VoiceHallEntity) {
        // Cancels a pager advance still waiting from an earlier bind before this row schedules its
        // own.
        autoScrollDisposable?.apply {
            if (!isDisposed) {
                dispose()
            }
        }
        val verticalViewPager = holder.getView<HorizontalVerticalViewPager>(R.id.voice_room_vertical_view_pager)
        val rlRocket = holder.getView<RelativeLayout>(R.id.rl_rocket_act)

        // With no room icon, the view's loader tag is cleared and the default avatar is shown;
        // both branches use the same rounded error options.
        if (item.voiceRoom?.roomIcon.isNullOrEmpty()){
            SkeletonDI.appCmp().imageLoader.clearViewTag(holder.getView<View>(R.id.iv_user_head))
            SkeletonDI.appCmp().imageLoader.displayImageWithOptions(DisplayOptions2.DEFAULT_AVATAR, holder.getView<View>(
                    R.id.iv_user_head),DisplayOptions2.roundedErrorOptions(5))
        }else{
            SkeletonDI.appCmp().imageLoader.displayUrlWithOptions(item.voiceRoom?.roomIcon,  holder.getView<View>(R.id.iv_user_head),DisplayOptions2.roundedErrorOptions(5))
        }

        val ivImgTag = holder.getView<ImageView>(R.id.iv_img_tag)
        // Only the first image tag counts; it is shown only when the list is non-empty and that
        // tag has a non-empty image value.
        if (!item.voiceRoomImageTagList.isNullOrEmpty() && item.voiceRoomImageTagList?.get(0)?.tagImages?.isNotEmpty() == true){
            ivImgTag.visibility = View.VISIBLE
            SkeletonDI.appCmp().imageLoader.displayFromUrl(item.voiceRoomImageTagList?.get(0)?.tagImages ,ivImgTag)
        }else{
            ivImgTag.visibility = View.GONE
        }

        val ivTextTag = holder.getView<ImageView>(R.id.iv_text_tag)
        // Visibility is decided by the first text tag's title, but the image loaded is that tag's
        // icon.
        if (!item.voiceRoomTextTagList.isNullOrEmpty() && item.voiceRoomTextTagList?.get(0)?.tagTitle?.isNotEmpty() == true){
            ivTextTag.visibility = View.VISIBLE

            val tagIcon = item.voiceRoomTextTagList?.get(0)?.tagIcon
            SkeletonDI.appCmp().imageLoader.displayFromUrl(tagIcon ,ivTextTag)
        }else{
            ivTextTag.visibility = View.GONE
        }

        holder.getView<TextView>(R.id.tv_voice_room_name).text = item.voiceRoom?.roomName
        if (! item.user?.nickname.isNullOrEmpty()){
            holder.getView<TextView>(R.id.tv_user_nick).visibility = View.VISIBLE
            // Names of up to 8 characters are shown whole. Longer ones keep the first 8
            // characters plus "...", so a 10-character name shows 8 characters and "...".
            holder.getView<TextView>(R.id.tv_user_nick).text = "主持:" + if ((item.user?.nickname?.length?:0) <= 8)item.user?.nickname else item.user?.nickname?.substring(0,8) + "..."
        }else{
            // INVISIBLE rather than GONE keeps the nickname's space, so the layout stays the same
            // with or without a host.
            holder.getView<TextView>(R.id.tv_user_nick).visibility = View.INVISIBLE
            holder.getView<TextView>(R.id.tv_user_nick).text = "主持:"
        }
        // Any exception from the WebP load is printed and swallowed, so binding goes on; the icon
        // may still be hidden just below.
        try {
            holder.getView<WebPImageView>(R.id.iv_people_count_icon)?.loadWebP("voiceroom_icon_people_webp.webp", Int.MAX_VALUE, 1)
        }catch (e : Exception){
            e.printStackTrace()
        }

        // A null or zero online count hides both the icon and the number with INVISIBLE; otherwise
        // NumberFormatter formats the count with 10000.0 and 1.
        if ((item.voiceRoom?.roomOnlineNum ?: 0) > 0){
            holder.getView<ImageView>(R.id.iv_people_count_icon).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_visit_count).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_visit_count).text = NumberFormatter.formatNoChinese(item.voiceRoom?.roomOnlineNum ?: 0, 10000.0, 1)
        }else{
            holder.getView<ImageView>(R.id.iv_people_count_icon).visibility = View.INVISIBLE
            holder.getView<TextView>(R.id.tv_visit_count).visibility = View.INVISIBLE
        }


        // Same rule for the VIP count, using its own icon and text view.
        if ((item.voiceRoom?.roomOnlineVipNum ?: 0) > 0){
            holder.getView<ImageView>(R.id.iv_user_count_icon).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_user_count).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_user_count).text = NumberFormatter.formatNoChinese(item.voiceRoom?.roomOnlineVipNum ?: 0, 10000.0, 1)
        }else{
            holder.getView<ImageView>(R.id.iv_user_count_icon).visibility = View.INVISIBLE
            holder.getView<TextView>(R.id.tv_user_count).visibility = View.INVISIBLE
        }

        // Rows are recycled, so both branches set the background and the visibility of both the
        // pager and the rocket panel; either branch alone would leave the previous item's look.
        if (item.rocket != null) {
            ViewUtils.setBackgroundResource(holder.convertView, com.privetix.hunter.voicerecptionhall.R.drawable.voicehall_item_voice_room_square_rocket_bg)
            verticalViewPager.visibility = View.GONE
            rlRocket.visibility = View.VISIBLE
            item.rocket?.let { bindRocket(holder, it) }
        } else {
            verticalViewPager.visibility = View.VISIBLE
            rlRocket.visibility = View.GONE
            ViewUtils.setBackgroundResource(holder.convertView, com.privetix.hunter.voicerecptionhall.R.drawable.voicehall_item_voice_room_square_new_bg)
        }

        // Gift notice first, then the marquee card; each VoiceRoomNoticeInfo fills one of its two
        // slots and leaves the other null.
        val list: MutableList<VoiceRoomNoticeInfo> = ArrayList<VoiceRoomNoticeInfo>()
        if (item.voiceRoomGiftNotice != null) {
            list.add(VoiceRoomNoticeInfo(null,item.voiceRoomGiftNotice))
        }
        if (item.voiceRoomMarqueeCard != null) {
            list.add(VoiceRoomNoticeInfo(item.voiceRoomMarqueeCard,null))
        }
        // The list can only hold 0, 1 or 2 entries here, so this doubles a 2-entry list to 4:
        // gift, marquee, gift, marquee.
        if (list.size in 2..3) {
            list.addAll(list)
        }
        // Built with AgentInit.mContext, not the holder's context.
        noticeAdapter = NoticePagerAdapter(AgentInit.mContext , list)
        // A notice tap enters the room the same way as a row tap, but guards with
        // ClickGuard.isFastDoubleClick without a view id; holder.content must be an Activity for
        // the cast.
        noticeAdapter?.setListener(object : NoticePagerAdapter.OnNoticeClickListener {
            override fun onNoticeClick() {
                item.voiceRoom?.let {
                    if (it.roomId.isNotEmpty()) {
                        val id: Int = item.voiceRoomTagRecommendRoom?.id ?: 0
                        if (!ClickGuard.isFastDoubleClick()) {
                            SkeletonDI.appCmp().voiceRoomModule.enterVoiceRoomByEntity(
                                holder.content as Activity,
                                it,
                                item.voiceRoom?.presenterBid ?: "",
                                { _, _ -> },
                                id,
                                sourceType
                            )
                        }
                    }
                }
            }
        })
        holder.getView<HorizontalVerticalViewPager>(com.privetix.hunter.voicerecptionhall.R.id.voice_room_vertical_view_pager).setAdapter( noticeAdapter)
        // intervalRange(0, 1, 3, 3, SECONDS) emits a single value 0 after 3 seconds and then
        // completes, so the pager moves forward exactly one page, animated, and the 3-second
        // period never comes into play.
        if (list.size >= 1) {
            val obSubscription = Flowable.intervalRange(0,1,3, 3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = {
                    val i = holder.getView<HorizontalVerticalViewPager>(com.privetix.hunter.voicerecptionhall.R.id.voice_room_vertical_view_pager).getCurrentItem() + 1
                    holder.getView<HorizontalVerticalViewPager>(com.privetix.hunter.voicerecptionhall.R.id.voice_room_vertical_view_pager).setCurrentItem(i, true)

                })
            // Kept so that the next bind can dispose it if it has not fired yet.
            autoScrollDisposable = obSubscription
        }
        // Entering needs a non-empty roomId; the guard is keyed by the clicked view's id with 800,
        // and presenterBid falls back to "" and the recommend id to 0.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                item.voiceRoom?.let {
                    if (it.roomId.isNotEmpty()){
                        val id : Int = item.voiceRoomTagRecommendRoom?.id?:0
                        if (!ClickGuard.isFastDoubleClickById(v.id, 800)) {
                            SkeletonDI.appCmp().voiceRoomModule.enterVoiceRoomByEntity(holder.content as Activity, it , item.voiceRoom?.presenterBid ?: "", { _, _ -> }, id,sourceType)
                        }
                    }
                }
            }
        })

        // Returning true consumes the long press, so the click listener above does not also run.
        holder.itemView.setOnLongClickListener {
            showCollectMenu(
                holder.content,
                item.voiceRoom?.roomId ?: "",
                item.voiceRoom?.isCollect ?: 0,
                holder.adapterPosition
            )
            true
        }

        // The unfollow overlay appears only in followable mode for rooms whose roomStatus is "-1";
        // any other case hides it.
        if (item.voiceRoom?.roomStatus == "-1" && followable) {
            holder.getView<RelativeLayout>(R.id.rl_unfollow).visibility = View.VISIBLE
            // Setting a listener makes the overlay clickable, so taps on it are consumed here and
            // do not reach the row's enter-room listener.
            holder.getView<RelativeLayout>(R.id.rl_unfollow).setOnClickListener {

            }
            holder.getView<TextView>(R.id.tv_unfollow).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Status 0 is the uncollect value, matching the mapping in showCollectMenu; a
                    // result with code 0 posts an uncollected event, and any other code shows a
                    // toast that includes the server message.
                    roomRepository.collectRoom(item.voiceRoom?.roomId ?: "",0).subscribeBy(onError = {
                        it.printStackTrace()
                        SkeletonDI.appCmp().toaster.show("取消收藏失败，请稍后再试")
                    }, onNext = {
                        if (it.code == 0) {
                            EventBusHelper.post(VoiceRoomCollectionEvent(item.voiceRoom?.roomId ?: "", false))
                            SkeletonDI.appCmp().toaster.show("取消收藏成功")
                        }else{
                            SkeletonDI.appCmp().toaster.show("取消收藏失败（${it.message}）")
                        }
                    })
                }
            })
        } else {
            holder.getView<RelativeLayout>(R.id.rl_unfollow).visibility = View.GONE
        }

        // A non-empty bindKeyword gives "ID:" plus the keyword, white text and the special
        // background; a null or empty one gives "ID:" plus roomId, grey text and the normal
        // background.
        holder.getView<TextView>(R.id.tv_voice_room_lianghao).text =
                if (item.voiceRoom?.bindKeyword != null && item.voiceRoom?.bindKeyword!!.isNotEmpty())"ID:${item.voiceRoom?.bindKeyword}" else "ID:${item.voiceRoom?.roomId}"
        ViewUtils.setTextColor(holder.getView<TextView>(R.id.tv_voice_room_lianghao),
                if (item.voiceRoom?.bindKeyword != null && item.voiceRoom?.bindKeyword!!.isNotEmpty())android.graphics.Color.parseColor("#FFFFFF") else android.graphics.Color.parseColor("#999999"))
        holder.getView<TextView>(R.id.tv_voice_room_lianghao).setBackgroundResource(
                if (item.voiceRoom?.bindKeyword != null && item.voiceRoom?.bindKeyword!!.isNotEmpty())com.privetix.hunter.voicerecptionhall.R.drawable.icon_voice_room_lianghao_bg else com.privetix.hunter.voicerecptionhall.R.drawable.icon_voice_room_lianghao_normal_bg)
    }

    /**
     * newStatus toggles: isCollect 0 gives 1, and any other value, such as 1 or 2, gives 0.
     */
    private fun showCollectMenu(context: Context, roomId: String, isCollect: Int, position: Int) {
        val newStatus = if (isCollect == 0) 1 else 0

        // The dialog's entries come from the string array resource; the listener ignores which
        // entry was chosen and always sends newStatus.
        CollectListDialog(context,R.array.item_long_click_collect, isCollect,false)
            .setClickListener {
                roomRepository.collectRoom(roomId , newStatus).subscribeBy(onError = {
                        it.printStackTrace()
                        SkeletonDI.appCmp().toaster.show("网络异常，请重试")
                    }, onNext = {
                            if (it.code == 0) {
                                // In followable mode a success is always posted as uncollected,
                                // even when newStatus is 1; otherwise the event carries newStatus
                                // == 1.
                                if (!followable){
                                    EventBusHelper.post(VoiceRoomCollectionEvent(roomId, newStatus == 1))
                                }else{
                                    EventBusHelper.post(VoiceRoomCollectionEvent(roomId, false))
                                }
                                SkeletonDI.appCmp().toaster.show(if (newStatus == 1) "收藏成功" else "已取消收藏")
                            } else {
                                SkeletonDI.appCmp().toaster.show(if (newStatus == 1) "收藏失败" else "取消收藏失败")
                            }
                        })
            }
            .show()
    }

    // ==================== Rocket 相关方法 ====================

    private fun bindRocket(holder: ViewHolder, item: RocketActivityEntity) {
        // Each row keeps its own countdown on its item view, so starting a countdown here cancels
        // only the one this row itself still had running.
        (holder.itemView.getTag(com.privetix.hunter.voicerecptionhall.R.id.rl_rocket_act) as? Disposable)?.dispose()

        // The text views and drawables are looked up on every call, since the same row can show a
        // different rocket stage each time it is bound.
        val rocketStatus = holder.getView<android.widget.TextView>(com.privetix.hunter.voicerecptionhall.R.id.tv_rocket_status)
        val rocketReward = holder.getView<android.widget.TextView>(com.privetix.hunter.voicerecptionhall.R.id.tv_rocket_reward)
        val tvRocketText = holder.getView<android.widget.TextView>(com.privetix.hunter.voicerecptionhall.R.id.tv_rocket_text)

        val drawableAssemble = holder.content.resources.getDrawable(com.privetix.hunter.voicerecptionhall.R.drawable.icon_rocket_assemble)
        val drawableCharge = holder.content.resources.getDrawable(com.privetix.hunter.voicerecptionhall.R.drawable.icon_rocket_charge)

        // Stages 0 and 1 show the status label with their own icon and share the same rocket text,
        // while 2 shows the reward and starts the countdown. Any other value changes none of these
        // views and leaves whatever the recycled row last showed.
        when (item.launchStatus) {
            0 -> {
                rocketReward.visibility = View.GONE
                rocketStatus.visibility = View.VISIBLE
                rocketStatus.text = "组装阶段"
                // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set
                // to its minimum size first or it would not appear.
                drawableAssemble.setBounds(0, 0, drawableAssemble.minimumWidth, drawableAssemble.minimumHeight)
                rocketStatus.setCompoundDrawables(drawableAssemble, null, null, null)

                tvRocketText.text = "正在进行火箭大作战"
            }
            1 -> {
                rocketReward.visibility = View.GONE
                rocketStatus.visibility = View.VISIBLE
                rocketStatus.text = "充能阶段"
                drawableCharge.setBounds(0, 0, drawableCharge.minimumWidth, drawableCharge.minimumHeight)
                rocketStatus.setCompoundDrawables(drawableCharge, null, null, null)
                tvRocketText.text = "正在进行火箭大作战"
            }
            2 -> {
                rocketReward.visibility = View.VISIBLE
                rocketStatus.visibility = View.GONE

                // giftScoreFormat must contain ':'; it is split at the first one, so "Gift:120"
                // becomes "Gift" and ":120", with the colon kept in the second part.
                val str1 = item.giftScoreFormat.subSequence(0, item.giftScoreFormat.indexOf(":"))
                val str2 = item.giftScoreFormat.subSequence(item.giftScoreFormat.indexOf(":"), item.giftScoreFormat.length)
                // The part before the colon is colored #FFF463 and the rest, colon included,
                // #FFFFFF.
                val spannableString = SpannableStringUtils.Builder()
                    .append(str1).setForegroundColor(android.graphics.Color.parseColor("#FFF463"))
                    .append(str2).setForegroundColor(android.graphics.Color.parseColor("#FFFFFF"))
                    .create()

                tvRocketText.text = spannableString

                // 60-second countdown; when it completes the card goes back to the notice pager
                val obSubscription1 = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { aLong -> 60 - aLong }
                    .doOnComplete {
                        // Runs on the main thread because observeOn comes before doOnComplete; it
                        // restores the same background and visibility as the non-rocket branch of
                        // onBindViewHolder.
                        ViewUtils.setBackgroundResource(holder.convertView, com.privetix.hunter.voicerecptionhall.R.drawable.voicehall_item_voice_room_square_new_bg)
                        val verticalViewPager = holder.getView<HorizontalVerticalViewPager>(com.privetix.hunter.voicerecptionhall.R.id.voice_room_vertical_view_pager)
                        verticalViewPager.visibility = View.VISIBLE
                        val rlRocket = holder.getView<RelativeLayout>(com.privetix.hunter.voicerecptionhall.R.id.rl_rocket_act)
                        rlRocket.visibility = View.GONE
                    }
                    .subscribeBy(onNext = {

                    })

                rocketDisposable = obSubscription1
                // View.setTag(int, Object) needs a resource id as its key, so the rocket panel's
                // id is reused as the key that the start of bindRocket reads back.
                holder.itemView.setTag(com.privetix.hunter.voicerecptionhall.R.id.rl_rocket_act, obSubscription1)
            }
        }
    }
}
