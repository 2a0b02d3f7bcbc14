/*
 * Binds each VoiceHallEntity to a voice-room card showing the room icon, tags, host nickname,
 * online and VIP counts, the room ID label, and either a rocket-event panel or a paged notice
 * strip. Taps open the room through the voice-hall service, and a long press opens a collect
 * dialog whose CollectTask calls repository.setRoomCollect. The unfollow overlay does the same
 * through UnfollowClickListener. A successful collect call posts a VoiceRoomCollectionEvent and
 * may edit itemList before notifyDataSetChanged. carouselTimer and rocketTimer are single fields
 * shared by every row, so each bind disposes whatever the previous bind started. Attach and detach
 * callbacks report the row's room to the mic callback.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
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
import io.reactivex.functions.Action
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

/**
 * sourceType is nullable and defaults to 0; it is passed unchanged into room entry and mic
 * reports. The item list starts as an empty ArrayList owned by the base adapter.
 */
class VoiceRoomItemAdapter constructor(context: Context, val sourceType: Int? = 0) : BaseRecyclerAdapter<VoiceHallEntity>(context, R.layout.voicehall_item_voice_room_square_new, ArrayList()) {

    /**
     * Holds only the most recent carousel subscription for the whole adapter, not one per row.
     */
    private var carouselTimer: Disposable? = null
    /**
     * Like carouselTimer, one countdown for the whole adapter; bindRocketStatus disposes it before
     * starting another.
     */
    private var rocketTimer: Disposable? = null
    /**
     * Overwritten on every bind, so it refers only to the adapter of the last bound row; each
     * row's pager keeps its own instance.
     */
    private var pagerAdapter: NoticePagerAdapter? = null
    /**
     * When true, rooms with roomStatus "-1" show the unfollow overlay, and a successful collect
     * call removes the row instead of updating its isCollect flag.
     */
    var unfollowVisible: Boolean = false
    private val repository: VoiceHallBusiness = VoiceHallBusiness.getInstance()

    /**
     * The base class's attach handling runs inside reportItemExposure, so that call must stay
     * there.
     */
    override fun onViewAttachedToWindow(holder: ViewHolder) {
        reportItemExposure(holder)
    }

    /**
     * The base class's detach handling is called from reportItemHidden.
     */
    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        reportItemHidden(holder)
    }

    override fun convert(holder: ViewHolder, item: VoiceHallEntity, position: Int) {
        // Stops the carousel tick left by the previous bind (of any row) so that it cannot page a
        // recycled holder.
        if (this.carouselTimer != null && this.carouselTimer?.isDisposed?.not() == true) this.carouselTimer?.dispose()

        val handlerLayout = holder.getView<HorizontalVerticalViewPager>(R.id.voice_room_vertical_view_pager)

        val rlRocket = holder.getView<RelativeLayout>(R.id.rl_rocket_act)

        // An empty or null icon clears the view tag and shows the default avatar, so a recycled
        // row does not keep the previous room's picture.
        if (item.voiceRoom?.roomIcon.isNullOrEmpty()) {
            SkeletonDI.appCmp().imageLoader().clearViewTag(holder.getView(R.id.iv_user_head))
            SkeletonDI.appCmp().imageLoader().displayImageWithOptions(ImageOptions.DEFAULT_AVATAR, holder.getView(R.id.iv_user_head), ImageOptions.roundedErrorOptions(5))
        } else {
            SkeletonDI.appCmp().imageLoader().displayUrlWithOptions(item.voiceRoom?.roomIcon, holder.getView(R.id.iv_user_head), ImageOptions.roundedErrorOptions(5))
        }

        val imgTag: ImageView = holder.getView(R.id.iv_img_tag)
        // Only the first image tag is used; a null or empty tagImages hides the view.
        val imgTags = item.voiceRoomImageTagList?.firstOrNull()?.tagImages
        if (!imgTags.isNullOrEmpty()) {
            imgTag?.visibility = View.VISIBLE
            SkeletonDI.appCmp().imageLoader().displayFromUrl(imgTags, imgTag)
        } else {
            imgTag?.visibility = View.GONE
        }

        val voiceImgTag: ImageView = holder.getView(R.id.iv_text_tag)
        val textTag = item.voiceRoomTextTagList?.firstOrNull()
        // Visibility depends on tagTitle, but the image loaded is tagIcon.
        if (!textTag?.tagTitle.isNullOrEmpty()) {
            voiceImgTag?.visibility = View.VISIBLE
            SkeletonDI.appCmp().imageLoader().displayFromUrl(textTag?.tagIcon, voiceImgTag)
        } else {
            voiceImgTag?.visibility = View.GONE
        }

        val tvVoiceRoomName: TextView = holder.getView(R.id.tv_voice_room_name)
        tvVoiceRoomName.text = item.voiceRoom?.roomName

        val tvUserNick: TextView = holder.getView(R.id.tv_user_nick)
        val nickname = item.user?.nickname
        if (!nickname.isNullOrEmpty()) {
            holder.getView<TextView>(R.id.tv_user_nick).visibility = View.VISIBLE
            // Names shorter than 8 characters are shown whole; from 8 on, the first 8 are kept and
            // "..." is appended, so a 10-character name shows 8 characters plus "..." and an
            // 8-character name also gets "...".
            tvUserNick?.text = "主持:" + if (nickname?.length ?: 0 < 8) nickname else nickname?.substring(0, 8) + "..."
        } else {
            holder.getView<TextView>(R.id.tv_user_nick).visibility = View.INVISIBLE
            tvUserNick?.text = "主持:"
        }

        val tvOnlineUsersNum: TextView = holder.getView(R.id.tv_visit_count)
        // Any failure loading the animated people icon is printed and swallowed so the rest of the
        // row still binds.
        try {
            val ivOnlineUsersIcon: WebPImageView? = holder.getView(R.id.iv_people_count_icon)
            if (ivOnlineUsersIcon != null)
                ivOnlineUsersIcon.loadWebP("voiceroom_icon_people_webp.webp", Integer.MAX_VALUE, 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val onlineUsers = item.voiceRoom?.roomOnlineNum ?: 0
        var userCount = NumberUtils.formatNumber(onlineUsers, 10000.0, 1)
        // Null counts as 0; a zero count uses INVISIBLE rather than GONE, so the icon and text
        // keep their layout space.
        if (onlineUsers > 0) {
            holder.getView<ImageView>(R.id.iv_people_count_icon).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_visit_count).visibility = View.VISIBLE
            tvOnlineUsersNum?.text = userCount
        } else {
            holder.getView<ImageView>(R.id.iv_people_count_icon).visibility = View.INVISIBLE
            holder.getView<TextView>(R.id.tv_visit_count).visibility = View.INVISIBLE
        }

        // Same rule as the online count, applied to roomOnlineVipNum and its own icon and text
        // views.
        val onlineMics = item.voiceRoom?.roomOnlineVipNum ?: 0
        userCount = NumberUtils.formatNumber(onlineMics, 10000.0, 1)
        if (onlineMics > 0) {
            holder.getView<ImageView>(R.id.iv_user_count_icon).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_user_count).visibility = View.VISIBLE
            holder.getView<TextView>(R.id.tv_user_count).text = userCount
        } else {
            holder.getView<ImageView>(R.id.iv_user_count_icon).visibility = View.INVISIBLE
            holder.getView<TextView>(R.id.tv_user_count).visibility = View.INVISIBLE
        }

        // The rocket panel and the notice pager are mutually exclusive, and the card background
        // changes with them. Both branches set all three properties because the holder may be
        // recycled.
        if (item.rocket != null) {
            ViewUtils.setBackgroundRes(holder.convertView, R.drawable.voicehall_item_voice_room_square_rocket_bg)
            handlerLayout.visibility = View.GONE
            rlRocket.visibility = View.VISIBLE
            item.rocket?.let {
                bindRocketStatus(holder, it)
            }
        } else {
            handlerLayout.visibility = View.VISIBLE
            rlRocket.visibility = View.GONE
            ViewUtils.setBackgroundRes(holder.convertView, R.drawable.voicehall_item_voice_room_square_new_bg)
        }

        val noticeList = ArrayList<VoiceRoomNoticeInfo>()
        if (item.voiceRoomGiftNotice != null) {
            val voiceRoomGiftNotice = item.voiceRoomGiftNotice
            noticeList.add(VoiceRoomNoticeInfo(null, voiceRoomGiftNotice))
        }

        if (item.voiceRoomMarqueeCard != null) {
            val voiceRoomMarqueeCard = item.voiceRoomMarqueeCard
            noticeList.add(VoiceRoomNoticeInfo(voiceRoomMarqueeCard, null))
        }

        // The list holds at most two notices (gift first, then marquee), so this only fires for
        // two and turns them into four pages: gift, marquee, gift, marquee.
        if (noticeList.size in 2..3) {
            noticeList.addAll(noticeList)
        }

        // Built even when noticeList is empty, so the pager always gets a fresh adapter for this
        // item.
        pagerAdapter = NoticePagerAdapter(mContext, noticeList)
        pagerAdapter?.setListener(object : NoticePagerAdapter.OnNoticeClickListener {
            override fun onNoticeClick() {
                // Nothing happens without a voice room or with an empty roomId; the recommend id
                // falls back to 0 and presenterBid to "".
                if (null != item.voiceRoom && !item.voiceRoom?.roomId.isNullOrEmpty()) {
                    val recommendId = item?.voiceRoomTagRecommendRoom?.id ?: 0
                    if (!ClickGuard.isFastDoubleClick()) {
                        // Assumes the holder's content is an Activity, or the cast throws when
                        // tapped. Notice taps use the global double-click guard, unlike the item
                        // click below.
                        SkeletonDI.appCmp().voiceHallService().enterVoiceRoomByEntity(holder.content as Activity, item.voiceRoom!!, item?.voiceRoom?.presenterBid ?: "", NoOpMapAction, recommendId, sourceType)
                    }
                }
            }
        })

        holder.getView<HorizontalVerticalViewPager>(R.id.voice_room_vertical_view_pager).adapter = pagerAdapter

        // Any non-empty notice list schedules a page advance for this row.
        if (noticeList.size >= 1) {
            // Emits a single value 3 seconds after subscribing and then completes, so the pager
            // advances one page per bind, with the tick delivered on the main thread.
            val observable = Flowable.intervalRange(0, 1, 3, 3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            carouselTimer = observable.subscribeBy(onNext = CarouselPageAdvancer(holder))
        }

        holder.itemView.setOnClickListener { view ->
            run {
                if (null != item.voiceRoom && !item.voiceRoom?.roomId.isNullOrEmpty()) {
                    val recommendId = item?.voiceRoomTagRecommendRoom?.id ?: 0
                    // Taps within 800 ms on the same view id are ignored. This path passes
                    // NoOpClickMapAction where the notice tap passes NoOpMapAction.
                    if (!ClickGuard.isFastDoubleClickById(view.id, 800L)) {
                        SkeletonDI.appCmp().voiceHallService().enterVoiceRoomByEntity(holder.content as Activity, item.voiceRoom!!, item?.voiceRoom?.presenterBid ?: "", NoOpClickMapAction, recommendId, sourceType)
                    }
                }
            }
        }

        // Returning true consumes the long press so the normal click does not also fire. A null
        // isCollect is treated as 0 (not collected).
        holder.itemView.setOnLongClickListener { _ ->
            showCollectMenu(item.voiceRoom?.roomId ?: "", item.voiceRoom?.isCollect ?: 0, position)
            true
        }

        // roomStatus is compared as the string "-1", and the overlay also requires
        // unfollowVisible.
        if (item.voiceRoom?.roomStatus == "-1" && unfollowVisible) {
            holder.getView<RelativeLayout>(R.id.rl_unfollow).visibility = View.VISIBLE
            // A listener that does nothing makes the overlay clickable, so taps on it are consumed
            // rather than reaching the item's enter-room click.
            holder.getView<RelativeLayout>(R.id.rl_unfollow).setOnClickListener(NoOpClickListener)
            holder.getView<TextView>(R.id.tv_unfollow).setOnClickListener(UnfollowClickListener(item))
        } else {
            holder.getView<RelativeLayout>(R.id.rl_unfollow).visibility = View.GONE
        }

        val tvRoomId = holder.getView<TextView>(R.id.tv_voice_room_lianghao)
        val bindKeyword = item.voiceRoom?.bindKeyword
        if (!bindKeyword.isNullOrEmpty()) {
            tvRoomId.text = "ID:" + item.voiceRoom?.bindKeyword
        } else {
            tvRoomId.text = "ID:" + item.voiceRoom?.roomId
        }
        // A room with a bindKeyword gets white text on the special background; otherwise the
        // roomId is shown in grey on the normal background.
        ViewUtils.setTextColor(tvRoomId, if (!bindKeyword.isNullOrEmpty()) Color.parseColor("#FFFFFF") else Color.parseColor("#999999"))
        tvRoomId?.setBackgroundResource(if (!bindKeyword.isNullOrEmpty()) R.drawable.icon_voice_room_lianghao_bg else R.drawable.icon_voice_room_lianghao_normal_bg)
    }

    /**
     * Handles errors from the unfollow call by printing the stack trace and showing a failure
     * toast.
     */
    private object UnfollowErrorHandler : Function1<Throwable, Unit> {

        override fun invoke(p1: Throwable) {
            handleError(p1)
        }

        fun handleError(error: Throwable) {
            error.printStackTrace()
            SkeletonDI.appCmp().toastHelper().showToast("取消收藏失败，请稍后再试")
        }

    }

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View?) {

        }
    }

    /**
     * Sends a request to set collect to 0 for this entity's room, using "" when roomId is null.
     */
    private inner class UnfollowClickListener(val entity: VoiceHallEntity) : View.OnClickListener {
        override fun onClick(view: View?) {
            val roomId = entity.voiceRoom?.roomId ?: ""
            // The returned subscription is not stored, so it is not disposed with the row.
            val observable = repository.setRoomCollect(roomId, 0)
            observable.subscribeBy(onError = UnfollowErrorHandler, onNext = UnfollowResultHandler())
        }

        private inner class UnfollowResultHandler : Function1<ApiResponse<String>, Unit> {

            override fun invoke(p1: ApiResponse<String>) {
                handleResult(p1)
            }

            fun handleResult(response: ApiResponse<String>) {
                // Only code 0 counts as success; any other code shows a failure toast that
                // includes response.message.
                if (response.code == 0) {
                    val roomId = entity?.voiceRoom?.roomId ?: ""
                    EventBusHelper.post(VoiceRoomCollectionEvent(roomId, false))

                    SkeletonDI.appCmp().toastHelper().showToast("取消收藏成功")
                    // Removes the entity by equality and redraws the whole list; collection
                    // listeners get the event before the list changes.
                    getItemList().remove(entity)
                    notifyDataSetChanged()
                } else {
                    SkeletonDI.appCmp().toastHelper().showToast("取消收藏失败（" + response.message + "）")
                }
            }


        }

    }

    /**
     * Advances the row's pager by one page with animation, reading currentItem again at tick time.
     */
    private class CarouselPageAdvancer(val holder: ViewHolder) : Function1<Long, Unit> {

        override fun invoke(p1: Long) {
            advancePage(p1)
        }

        fun advancePage(l: Long) {
            holder.getView<HorizontalVerticalViewPager>(R.id.voice_room_vertical_view_pager)
                    .setCurrentItem(holder.getView<HorizontalVerticalViewPager>(R.id.voice_room_vertical_view_pager).currentItem + 1, true)
        }

    }

    /**
     * A two-argument callback that ignores its arguments; handed to the enter-room call for item
     * taps.
     */
    private object NoOpClickMapAction : Function2<Int, Map<Any, Any>?, Unit> {
        override fun invoke(p1: Int, p2: Map<Any, Any>?) {
            handle(p1, p2)
        }

        fun handle(i: Int, map: Map<Any, Any>?) {
        }
    }

    /**
     * Same empty callback as NoOpClickMapAction, used for notice taps.
     */
    private object NoOpMapAction : Function2<Int, Map<Any, Any>?, Unit> {

        override fun invoke(p1: Int, p2: Map<Any, Any>?) {
            handle(p1, p2)
        }

        fun handle(i: Int, map: Map<Any, Any>?) {
        }
    }

    /**
     * Reports the newly attached row to the mic callback with its recommend id (default 0), roomId
     * (default ""), user bid (default "0") and sourceType (7 when null).
     */
    fun reportItemExposure(holder: ViewHolder) {
        var roomId: String? = null
        // Calls the base class's attach handling explicitly, because the override does not call
        // super itself.
        super@VoiceRoomItemAdapter.onViewAttachedToWindow(holder)
        val pos = holder.adapterPosition
        // adapterPosition can be negative or past the list while the list changes, so out-of-range
        // positions report nothing.
        if (pos < getItemList().size && pos >= 0) {
            val voiceHallEntity: VoiceHallEntity? = itemList[pos]
            val id = voiceHallEntity?.voiceRoomTagRecommendRoom?.id ?: 0
            val roomIds: String? = if (voiceHallEntity != null) {
                val voiceRoom = voiceHallEntity.voiceRoom
                roomId = voiceRoom?.roomId
                roomId
            } else {
                roomId
            }
            val bid = voiceHallEntity?.user?.bid ?: "0"
            SkeletonDI.appCmp().voiceHallService().getMicCallback().onMicStateChanged(id, roomIds
                    ?: "", bid, sourceType ?: 7)
        }
    }

    /**
     * Reports the detached row's roomId (or "") with sourceType, which falls back to 0 here, not
     * 7.
     */
    fun reportItemHidden(holder: ViewHolder) {
        var roomId: String? = null
        super@VoiceRoomItemAdapter.onViewDetachedFromWindow(holder)
        val pos = holder.adapterPosition
        if (pos < itemList.size && pos >= 0) {
            val voiceHallEntity: VoiceHallEntity? = itemList[pos]
            roomId = voiceHallEntity?.voiceRoom?.roomId
            SkeletonDI.appCmp().voiceHallService().getMicCallback().onMicUserChanged(roomId
                    ?: "", sourceType ?: 0)
        }
    }

    /**
     * Opens the collect dialog with the current state, and the dialog's click runs a CollectTask
     * for the opposite state.
     */
    private fun showCollectMenu(roomId: String, collect: Int, position: Int) {
        // 0 becomes 1; every other value, including 1, becomes 0.
        val targetCollectState = if (collect == 0) 1 else 0
        val itemLongClickCollect = R.array.item_long_click_collect
        CollectListDialog(mContext, itemLongClickCollect, collect, false).setClickListener(CollectTask(roomId, targetCollectState, position)).show()
    }

    /**
     * Sends the collect request when invoked and applies the result to the adapter's list; the
     * position value is stored but not read.
     */
    private inner class CollectTask(val roomId: String, val newCollect: Int, val position: Int) : () -> Unit {
        override fun invoke() {
            executeCollect()
        }

        fun executeCollect() {
            val observable = repository.setRoomCollect(roomId, newCollect)
            observable.subscribeBy(onError = CollectErrorHandler, onNext = CollectResultHandler())
        }

        private inner class CollectResultHandler : Function1<ApiResponse<String>, Unit> {

            override fun invoke(p1: ApiResponse<String>) {
                handleResult(p1)
            }

            fun handleResult(response: ApiResponse<String>) {
                if (response.code == 0) {
                    // In normal lists only the item's isCollect flag changes, and no redraw is
                    // requested; with unfollowVisible the row is removed instead.
                    if (!unfollowVisible) {
                        EventBusHelper.post(VoiceRoomCollectionEvent(roomId, newCollect == 1))
                        // Updates the first entry whose roomId matches, so the next long press
                        // offers the opposite action.
                        val voiceHallEntity = itemList.firstOrNull { it?.voiceRoom?.roomId == roomId }
                        voiceHallEntity?.voiceRoom?.isCollect = newCollect
                    } else {
                        // Always posts false here, even when the request was a collect (newCollect
                        // 1).
                        EventBusHelper.post(VoiceRoomCollectionEvent(roomId, false))
                        val index = itemList.indexOfFirst { it?.voiceRoom?.roomId == roomId }
                        if (index >= 0) itemList.removeAt(index)
                        notifyDataSetChanged()
                    }
                    SkeletonDI.appCmp().toastHelper().showToast(if (newCollect == 1) "收藏成功" else "已取消收藏")
                } else {
                    SkeletonDI.appCmp().toastHelper().showToast(if (newCollect == 1) "收藏失败" else "取消收藏失败")
                }
            }

        }
    }

    /**
     * Handles network errors from the collect call by printing them and showing a retry toast.
     */
    private object CollectErrorHandler : Function1<Throwable, Unit> {

        override fun invoke(p1: Throwable) {
            handleError(p1)
        }

        fun handleError(error: Throwable) {
            error.printStackTrace()
            SkeletonDI.appCmp().toastHelper().showToast("网络异常，请重试")
        }

    }

    /**
     * Shows the rocket stage for launchStatus 0 (assemble) and 1 (charge), or for 2 the reward
     * text and a 60-second countdown. Any other status changes nothing, so the views keep their
     * previous content.
     */
    private fun bindRocketStatus(holder: ViewHolder, entity: RocketActivityEntity) {
        // Cancels the countdown started for whichever row was bound before, so only one rocket
        // countdown runs at a time.
        if (this.rocketTimer != null) this.rocketTimer?.dispose()
        val tvStatubton = holder.getView<TextView>(R.id.tv_rocket_status)
        val tvReward = holder.getView<TextView>(R.id.tv_rocket_reward)
        val tvText = holder.getView<TextView>(R.id.tv_rocket_text)
        val assembleDrawable = holder.content.resources.getDrawable(R.drawable.icon_rocket_assemble)
        val chargeDrawable = holder.content.resources.getDrawable(R.drawable.icon_rocket_charge)
        when (entity.launchStatus) {
            0 -> {
                tvReward.visibility = View.GONE
                tvStatubton.visibility = View.VISIBLE
                tvStatubton.text = "组装阶段"
                // setCompoundDrawables draws nothing without bounds, so they are set to the
                // drawable's minimum size first.
                assembleDrawable.setBounds(0, 0, assembleDrawable.minimumWidth, assembleDrawable.minimumHeight)
                tvStatubton.setCompoundDrawables(assembleDrawable, null, null, null)
                tvText.text = "正在进行火箭大作战"
            }
            1 -> {
                tvReward.visibility = View.GONE
                tvStatubton.visibility = View.VISIBLE
                tvStatubton.text = "充能阶段"
                chargeDrawable.setBounds(0, 0, chargeDrawable.minimumWidth, chargeDrawable.minimumHeight)
                tvStatubton.setCompoundDrawables(chargeDrawable, null, null, null)
                tvText.text = "正在进行火箭大作战"
            }
            2 -> {
                tvReward.visibility = View.VISIBLE
                tvStatubton.visibility = View.GONE

                // Split the score text at ':' so both parts get their own color
                val rewardInfo = entity.giftScoreFormat
                // Expects a ':' in giftScoreFormat; for "A:B", "A" is colored yellow and ":B"
                // white, because the colon belongs to the second part.
                val beforReward = rewardInfo.subSequence(0, entity.giftScoreFormat.indexOf(":"))
                val lastReward = rewardInfo.subSequence(entity.giftScoreFormat.indexOf(":"), entity.giftScoreFormat.length)
                tvText.text = SpannableStringUtils.Builder().append(beforReward).setForegroundColor(Color.parseColor("#FFF463")).append(lastReward).setForegroundColor(Color.parseColor("#FFFFFF")).create()

                // Emits 0 to 59 once a second starting immediately, mapped to 60 down to 1.
                // Completion, about 59 seconds in, runs RocketTimeoutRunnable on the main thread
                // because observeOn comes first.
                val observable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(RemainingSecondsMapper)
                        .doOnComplete(RocketTimeoutRunnable(holder))

                // The countdown values are ignored; only the completion callback has an effect.
                this.rocketTimer = observable.subscribeBy(onNext = NoOpLongConsumer)
            }
        }
    }

    /**
     * Switches the card back to the normal background, shows the notice pager and hides the rocket
     * panel. Only views change, and item.rocket stays set, so a later bind shows the rocket panel
     * again.
     */
    private class RocketTimeoutRunnable(val holder: ViewHolder) : Action {

        override fun run() {
            ViewUtils.setBackgroundRes(holder.convertView, R.drawable.voicehall_item_voice_room_square_new_bg)
            holder.getView<HorizontalVerticalViewPager>(R.id.voice_room_vertical_view_pager).visibility = View.VISIBLE
            holder.getView<RelativeLayout>(R.id.rl_rocket_act).visibility = View.GONE
        }

    }

    private object NoOpLongConsumer : Function1<Long, Unit> {

        override fun invoke(p1: Long) {
            noOp(p1)
        }

        fun noOp(value: Long) {
        }
    }

    /**
     * Converts the ticks of the rocket countdown into seconds remaining out of 60.
     */
    private object RemainingSecondsMapper : Function<Long, Long> {

        override fun apply(t: Long): Long {
            return remainingSeconds(t)
        }

        fun remainingSeconds(elapsed: Long): Long {
            // Tick 0 gives 60 and the last tick, 59, gives 1, so 0 is never emitted.
            return 60 - elapsed
        }
    }
}
