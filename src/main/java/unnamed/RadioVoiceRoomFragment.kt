/*
 * Runs a radio-style voice room screen with one host seat, four guest seats, a topic banner,
 * microphone buttons, a waiting-queue button, follow and guard flows, and gift-box status.
 * roomPresenter loads room and seat data and calls back through the VoiceRoomOwnerView and
 * VoiceRoomOperateView overrides. setSeatInfo sends position 0 to the host-seat renderer and
 * positions 2 to 5 to the guest-seat renderer. Room-wide state is read from the shared room info
 * manager rather than kept here, and EventBus handlers push UI refreshes, mic notices, gift and
 * intimacy dialogs onto the main thread. refreshSeats must fill the seat lists before any guest
 * seat is rendered or clicked, because both index into them.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.constant.GuardLevel
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomGiftBoxEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.IntimateDialogEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.IntimateDialogLoadingEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.VoiceRoomUpdateUIEvent
import com.privetix.hunter.voicerecptionhall.view.activity.WatchListActivity
import com.privetix.hunter.voicerecptionhall.view.widget.FaceSeatView
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.gift.entity.GiftShowEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBaseInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.auction.HunterVoiceRoomAuctionEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.event.VoiceRoomGiftEvent
import com.privetix.skeleton.modules.voicereceptionhall.entity.event.VoiceRoomMikeEvent
import com.valnetec.voiceroom.audio.plugin.IVoicePlugin
import com.hh.app.room.seat.SeatView
import com.hh.core.entity.info.SeatInfo
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.voicehall_fragment_radio_room.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.textColor
import java.util.Timer
import java.util.TimerTask

/**
 * Besides being the room's view, the fragment is the listener for the guard-level dialog, so that
 * dialog's selection and purchase callbacks arrive at onGuardSelected and onGuardPurchased.
 */
class RadioVoiceRoomFragment : BaseVoiceRoomFragment(), VoiceRoomOwnerView, VoiceRoomOperateView, ChooseGuardingLevelDialog.GuardLevelListener {

    /**
     * The host activity cast in onAttach. It is null when the activity does not implement
     * VoiceRoomInfoView or after onDetach, so getOperatePresenter can return null and
     * getRoomStatusCode falls back to 0.
     */
    private var guardCallback: VoiceRoomInfoView? = null
    /**
     * The host activity cast to MemberListPresenter in onAttach. When it is null, isRoomMinimized
     * and isRoomClosing both report false.
     */
    private var hostCallback: MemberListPresenter? = null
    /**
     * Set from the latest VoiceRoomUpdateUIEvent. setSeatInfo uses it once, running resetState and
     * then clearing it, so a flagged event causes at most one extra reset on the next seat update.
     */
    private var needUpdate = false
    /**
     * Non-null while the 10-second intimacy-dialog cool-down runs. The TimerTask clears it on the
     * timer's own thread while the event handlers read it on the main thread, which is why the
     * field is volatile.
     */
    @Volatile
    private var intimateTimer: Timer? = null
    /**
     * Created eagerly so createPresenter can hand the same instance to the base class. It is
     * attached to the view in onViewCreated.
     */
    private val roomPresenter = VoiceRoomHostPresenter()
    /**
     * Attached on first use, which happens when updateHostSeat sees a new host. Its results come
     * back through the showOperate* overrides, which toggle the follow button.
     */
    private val followPresenter: VoiceRoomOperatePresenter by lazy {
        VoiceRoomOperatePresenter().apply { attachView(getPresenterManager(), this@RadioVoiceRoomFragment) }
    }
    /**
     * Bid of the member last drawn on the host seat, or empty when that seat is vacant.
     * updateHostSeat compares against it to detect a host change.
     */
    private var hostBid = ""
    /**
     * The guest seat views in the order seat_custom_1 to seat_custom_4. A seat's index here is its
     * seat position minus 2, so position 2 is index 0. refreshSeats fills the list.
     */
    private val seatViews = mutableListOf<SeatView>()
    /**
     * Face overlays parallel to seatViews, using the same index rule of position minus 2.
     */
    private val faceSeatViews = mutableListOf<FaceSeatView>()
    /**
     * Topic editor attached to the root layout. It is created on first use, either when
     * initTopicKeyboard sets its send listener or when the topic is tapped.
     */
    protected val mTopicKeyboard: VoiceRoomKeyboardManager by lazy { VoiceRoomKeyboardManager(mContext, getRootLayout()) }
    /**
     * Built lazily because getString needs an attached fragment. It is not cancelable, so the user
     * must press one of the two buttons. showNotOpenGuardWarningToQueueUser adds the positive
     * action each time it shows the dialog.
     */
    private val notOpenGuardForHostWarningToQueueUserDialog: ConfirmDialogBuilder by lazy {
        ConfirmDialogBuilder()
                .setTitle(getString(R.string.vh_not_open_guard_for_host_in_queue_warning))
                .setLeftText(getString(R.string.vh_not_open_now))
                .setRightText(getString(R.string.vh_open_immediately))
                .setCancelable(false)
    }
    /**
     * Same buttons as the queue-user builder with a different title. It is used by
     * showNotOpenGuardWarningToSeatUser.
     */
    private val notOpenGuardForHostWarningToSeatUserDialog: ConfirmDialogBuilder by lazy {
        ConfirmDialogBuilder()
                .setTitle(getString(R.string.vh_not_open_guard_for_host_in_seat_warning))
                .setLeftText(getString(R.string.vh_not_open_now))
                .setRightText(getString(R.string.vh_open_immediately))
                .setCancelable(false)
    }

    override fun getBinder(): VoiceRoomView = getOwnerView()

    @Deprecated("用不到吧")
    override fun dismissOperate() = Unit

    @Deprecated("用不到吧")
    override fun showGiftAnimation(entity: GiftShowEntity?) = Unit

    override fun getTagName() = "RadioVoiceRoomFragment"

    override fun getLayoutId() = R.layout.voicehall_fragment_radio_room

    /**
     * The message list starts with an empty backing list.
     */
    override fun createMessageAdapter(): MessageMultiTypeBase {
        return ObjectListAdapter(arrayListOf<Any>())
    }

    /**
     * Both casts are safe casts, so an activity that implements neither interface leaves both
     * callbacks null instead of throwing.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        guardCallback = context as? VoiceRoomInfoView
        hostCallback = context as? MemberListPresenter
    }

    /**
     * Clearing the callbacks stops the fragment from keeping a reference to a detached activity.
     */
    override fun onDetach() {
        super.onDetach()
        guardCallback = null
        hostCallback = null
    }

    /**
     * Registration is guarded because onViewCreated can run again for the same fragment instance,
     * while unregistering only happens in onDestroy.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this)
        }
        // The presenter is attached before the views are initialised and the listeners bound.
        roomPresenter.attachView(getPresenterManager(), this)
        onInitViews()
        initClickListeners()
        initTopicKeyboard()
    }

    /**
     * When the typed topic is sent, it is compared with the stored radio-room topic. Identical
     * text is dropped with no dialog. Otherwise a confirmation dialog appears, and only its yes
     * button calls updateTopic. A missing stored topic counts as different from any input.
     */
    fun initTopicKeyboard() {
        mTopicKeyboard.setSendClickListener { content ->
                val topic = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoomRadioRoom?.topic
                if (content != topic) {
                    val builder = CommonDialogBuilder().setTitle(getString(R.string.radion_room_topic_update_ask))
                            .setLeftText(getString(R.string.cancel)).setRightText(getString(R.string.yes))
                            .setRightListener(View.OnClickListener {
                                roomPresenter.updateTopic(content)
                            })
                    SkeletonDI.appCmp().dialogs.showDialog(childFragmentManager, builder)
                }
        }
    }

    private fun initClickListeners() {
        setFaceIcon(R.drawable.voice_room_ic_face)
        // roomSchedule and some other views are accessed with safe calls because the layout may
        // not contain them; the schedule dialog opens on the child fragment manager.
        roomSchedule?.setOnClickListener {
            HostScheduleDialog.show5(childFragmentManager)
        }
        guardList?.setOnClickListener {
            val intent = Intent(mContext, WatchListActivity::class.java)
            // The activity starts WatchListActivity with request code 7, so the result is
            // delivered to the activity, not to this fragment.
            activity?.startActivityForResult(intent, 7)
        }
        // Follows whoever holds seat zero and does nothing when that bid is empty. On success the
        // button is hidden. The failure callback is empty, so the button stays visible after a
        // failure.
        followHost.setOnClickListener {
            val hostBid = VoiceRoomManager.getRoomInfoManager().getSeatZeroBid()
            if (!TextUtils.isEmpty(hostBid)) {
                SkeletonDI.appCmp().followManager.followUser(hostBid, object : FollowCallback {
                    override fun onSuccess() {
                        showTip(getString(R.string.vh_follow_success))
                        followHost.hide()
                    }

                    override fun onFailure(code: Int, msg: String?) {

                    }
                })
            }
        }
        tv_left_btn_one.setOnClickListener {
            // A second tap on the same view within 500 ms is ignored.
            if (ClickGuard.isFastDoubleClickById(it.id, 500L)) {
                return@setOnClickListener
            }
            showLineUp()
        }
        iv_play_dice.setOnClickListener {
            // A singer runs operation 16 directly on their own operate entity. Any other user sees
            // a confirmation dialog instead, and its confirm button opens the guard dialog.
            if (VoiceRoomManager.getRoomInfoManager().isSinger(SkeletonDI.appCmp().accountManager.accountBid)) {
                val self = VoiceRoomManager.getRoomInfoManager().getSelfOperateEntity()
                if (self != null) {
                    OperateManagerProvider.getInstance().operationExecute(16, self, null, null) { _, _ -> }
                }
            } else {
                fragmentManager?.let { fm ->
                    val dialog = SkeletonDI.appCmp().voiceRoomRouter.getOrderDialogs(mContext, fm)
                    dialog.showActionDialogWithTitle(getString(R.string.vh_play_sieve_tips), getString(R.string.vh_cancel), getString(R.string.vh_sure), View.OnClickListener {
                        showGuardDialog()
                    })
                }
            }
        }
        iv_mic_down.setOnClickListener {
            roomPresenter.toggleMicSeat()
        }
        bindMicIcon(iv_host_mic)
        bindMicIcon(iv_mic)

        // Outside an auction, an unprivileged user gets the rules dialog, with empty strings when
        // the notice or topic is missing. A privileged user, or any user while an auction is
        // active, gets the topic editor prefilled with the current topic text.
        ll_topic?.setOnClickListener {
            if (!isAuctionActive() && !VoiceRoomManager.getRoomInfoManager().isPrivileged()) {
                val notice = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.roomNotice
                        ?: ""
                val topic = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoomRadioRoom?.topic
                        ?: ""
                RadioRoomRuleDialog.show(childFragmentManager, notice, topic)
            } else {
                mTopicKeyboard.setText(radioRoomTopic?.text?.toString())
                mTopicKeyboard.reset()
            }
        }
    }

    /**
     * Does nothing when the fragment is detached or when isMuted() is true. Otherwise muted=true
     * shows the ll_seat_1 row and pushes the message list down to a 130dp top margin. muted=false
     * hides that row, uses a 50dp margin and scrolls to the bottom after 100 ms.
     */
    override fun setSeatMuted(muted: Boolean) {
        if (activity == null) {
            return
        }
        if (isMuted()) {
            return
        }
        if (muted) {
            ll_seat_1?.visibility = View.VISIBLE
            view_distance?.visibility = View.GONE
            if (rv_message_list != null) {
                (rv_message_list.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 130.dp()
            }
        } else {
            ll_seat_1?.visibility = View.GONE
            view_distance?.visibility = View.VISIBLE
            if (rv_message_list != null) {
                (rv_message_list.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DensityUtils.dpToPx(mContext, 50f)
                scrollToBottom(100L)
            }
        }
    }

    /**
     * This screen reports no single current seat view.
     */
    override fun getCurrentSeatView(): SeatView? = null

    @Synchronized
    override fun resetState() {
        super.resetState()
        // Topic and room info are reloaded only when the fragment is attached and isVisibleState()
        // is false, the same state in which setSeatInfo renders.
        if (!isVisibleState() && activity != null) {
            updateRoomTopic()
            roomPresenter.loadRoomInfo()
        }
        // The schedule button is shown only to the host or to privileged members.
        if (!VoiceRoomManager.getRoomInfoManager().isHost() && !VoiceRoomManager.getRoomInfoManager().isPrivileged()) {
            hideHostTools()
        } else {
            showHostTools()
        }
    }

    override fun getOwnerView(): VoiceRoomOwnerView = this

    override fun createPresenter(): BaseVoiceRoomPresenter<VoiceRoomOwnerView> = roomPresenter

    override fun getRootLayout(): ViewGroup = cons_root

    override fun getHostContext(): Context = mContext

    override fun getRoomInfo(): VoiceRoomBaseInfoEntity? = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()

    override fun getMemberListPresenter() = hostCallback

    override fun getOperatePresenter() = guardCallback

    override fun getSeatViews(): List<SeatView> = seatViews

    override fun getRecyclerView(): RecyclerView? = rv_message_list

    /**
     * seatIndex is not passed on. Nothing happens when the presenter has no operate manager.
     */
    override fun showMemberOperate(roomId: String, bid: String, nickName: String, seatIndex: Int, isSelf: Boolean, callback: (Int, String) -> Unit) {
        roomPresenter.getOperateManager()?.inviteMember(roomId, bid, nickName, isSelf, callback)
    }

    override fun isRoomMinimized(): Boolean {
        return hostCallback?.isMinimized() ?: false
    }

    override fun isRoomClosing(): Boolean {
        return hostCallback?.isClosing() ?: false
    }

    @Deprecated("非派单房不需要实现")
    override fun updateOrderCountdown(timeCountText: String) {
    }

    @Deprecated("非派单房不需要实现")
    override fun updateOrderProgress(current: Int, total: Int) {
    }

    @Deprecated("非派单房不需要实现")
    override fun onSeatOrderChanged(seat: Int, bid: String) {
    }

    @Deprecated("非通用房不需要实现")
    override fun showAuctionPanel() {
    }

    @Deprecated("非通用房不需要实现")
    override fun updateAuctionInfo(auction: HunterVoiceRoomAuctionEntity?, gift: GiftEntity?) {
    }

    override fun showLoading(show: Boolean) {
        // The one-argument form supplies a fixed default loading text.
        showLoading(show, "加载中")
    }

    override fun showLoading(show: Boolean, content: String) {
        if (show) {
            SkeletonDI.appCmp().dialogs.showLoading(mContext, content)
        } else {
            SkeletonDI.appCmp().dialogs.hideLoading()
        }
    }

    /**
     * Shows the loading dialog with the text when enabled and hides it otherwise; the text is only
     * used when showing.
     */
    override fun setStatus(enabled: Boolean, text: String) = showLoading(enabled, text)

    override fun showTip(msg: String) {
        SkeletonDI.appCmp().toaster.show(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this)
        }
    }

    /**
     * Resets the state straight away and refreshes the seats only when the event asks for it.
     * needToUpdate is saved so that the next setSeatInfo call resets the state once more.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VoiceRoomUpdateUIEvent) {
        resetState()
        if (event.needUpdateSeats) {
            roomPresenter.updateSeats()
        }
        needUpdate = event.needToUpdate
    }

    @Synchronized
    override fun setSeatInfo(seatInfo: SeatInfo, position: Int) {
        // Seats are rendered only while isVisibleState() is false and the activity is alive and
        // not finishing. Otherwise the update is dropped, including the base-class handling.
        if (isVisibleState() || activity == null || activity!!.isFinishing) {
            return
        }
        super.setSeatInfo(seatInfo, position)
        if (needUpdate) {
            resetState()
            needUpdate = false
        }
        // Position 0 is the host seat and positions 2 to 5 are the four guest seats. Position 1
        // and any higher position get only the base-class handling.
        when (position) {
            0 -> {
                updateHostSeat(seatInfo)
            }
            2, 3, 4, 5 -> {
                updateGuestSeat(seatInfo, position)
            }
        }
    }

    /**
     * An occupied seat needs a non-negative uid and a known operate entity. In that case it shows
     * the name, face, guard list, mute icon and avatar. Otherwise the seat is reset to its
     * placeholder, its mantles are cleared, and both guard level and hostBid are reset, so the
     * next occupant counts as a host change.
     */
    private fun updateHostSeat(seatInfo: SeatInfo) {
        rb_star.setTouchable(false)
        val info = VoiceRoomManager.getRoomInfoManager().getOperateEntityByUid(seatInfo.uid)
        if (seatInfo.uid >= 0 && info != null) {
            val nickname = info.roomMemberEntity.nickname
            // Long names are cut to 11 characters plus an ellipsis, so a 15-character nickname
            // shows as its first 11 characters followed by the ellipsis.
            hostName.text = if (nickname.length > 11) nickname.substring(0, 11) + "\u2026" else nickname
            iv_face_host?.setSeatBid(info.roomMemberEntity.bid)
            guardList.show()
            // The follow check and the guard reset run only when the host bid changes, not on
            // every seat refresh.
            if (!TextUtils.equals(info.roomMemberEntity.bid, hostBid)) {
                hostBid = info.roomMemberEntity.bid
                followPresenter.onUserSelected(info)
                //主播变化了，需要设置守护信息
                GuardLevelManager.INSTANCE.onHostChanged(hostBid)
            }
            if (info.isSilenced) {
                val speakDrawable = ContextCompat.getDrawable(mContext, R.drawable.vh_icon_radio_room_mute)
                val muteIcon = CornerIconElement(speakDrawable, 256, seat_host.configs)
                seat_host.setMantle(256, muteIcon)
            } else {
                seat_host.removeMantle(256)
            }
            // An empty avatar URL is passed when the member has no portraits.
            val avatar = info.roomMemberEntity.portraits?.normal_220 ?: ""
            loadSeatAvatar(avatar, seat_host, 4)
        } else {
            guardList.hide()
            hostName.text = "主持人位"
            followHost.hide()
            hostName.setCompoundDrawables(null, null, null, null)
            seat_host.removeMantle(512)
            seat_host.removeMantle(256)
            iv_face_host?.clear()
            // Status 1 and status 2 each load their own drawable. Any other status leaves the seat
            // image as it was.
            if (seatInfo.seatStatus == 1)
                loadSeatResource(R.drawable.vh_icon_radio_host_mic, seat_host, 4)
            if (seatInfo.seatStatus == 2)
                loadSeatResource(R.drawable.voicehall_ic_iv_lock_220, seat_host, 4)
            seat_host.removeMantle(8)
            GuardLevelManager.INSTANCE.resetGuardLevel()
            hostBid = ""
        }
    }

    /**
     * Maps the seat position to list index position minus 2; for example position 4 uses
     * seatViews[2], which is seat_custom_3. An occupied seat needs uid greater than 0 and a known
     * entity. An empty seat has its name, mute and avatar mantles removed and gets a sofa image
     * chosen by seatStatus.
     */
    private fun updateGuestSeat(seatInfo: SeatInfo, position: Int) {
        // Positions 6 and above return here, before seatViews is indexed.
        if (position >= 6) return
        val seat = seatViews[position - 2]
        val faceSeat = faceSeatViews[position - 2]
        // The background depends only on the position, not on occupancy: position 2 is gold,
        // position 3 is silver, and positions 4 and 5 are bronze. It is reapplied on every update.
        val bg = ContextCompat.getDrawable(mContext, when {
            isGoldSeat(position) -> R.drawable.icon_radio_gold_seat
            isSilverSeat(position) -> R.drawable.icon_raido_sliver_seat
            else -> R.drawable.icon_radio_bronze_seat
        })
        seat.setBackgroundMantle(8192, bg)

        val entity = VoiceRoomManager.getRoomInfoManager().getOperateEntityByUid(seatInfo.uid)
        if (seatInfo.uid > 0 && entity != null) {
            // An occupied seat first drops the empty-seat sofa mantle set in the else branch
            // below.
            seat.removeMantle(16)
            if (entity.isSilenced) {
                val speakDrawable = ContextCompat.getDrawable(mContext, R.drawable.vh_icon_radio_room_mute)
                val muteIcon = CornerIconElement(speakDrawable, 256, seat.configs)
                seat.setMantle(256, muteIcon)
            } else {
                seat.removeMantle(256)
            }
            seat.setMantle(64, EllipsizedTextElement(entity.roomMemberEntity.nickname, 64, seat.configs))
            faceSeat?.setSeatBid(entity.roomMemberEntity.bid)
            val avatar = entity.roomMemberEntity.portraits?.normal_220 ?: ""
            loadSeatAvatar(avatar, seat, 4)
        } else {
            seat.removeMantle(512)
            seat.removeMantle(64)
            seat.removeMantle(256)
            seat.removeMantle(8)
            seat.removeMantle(4)
            faceSeat.clear()
            // Status 2 and status 1 use different sofa drawables on the same mantle id 16. With
            // any other status, mantle 16 keeps whatever was last set.
            if (seatInfo.seatStatus == 2) {
                val drawable = ContextCompat.getDrawable(mContext, R.drawable.vh_icon_radio_sofa_lock)
                val element = ScaledBitmapElement(drawable, 16, seat.configs)
                seat.setMantle(16, element)
            }
            if (seatInfo.seatStatus == 1) {
                val drawable = ContextCompat.getDrawable(mContext, R.drawable.vh_icon_radio_sofa)
                val element = ScaledBitmapElement(drawable, 16, seat.configs)
                seat.setMantle(16, element)
            }
        }
    }

    private fun showHostTools() = roomSchedule?.show()

    private fun hideHostTools() = roomSchedule?.hide()

    /** Shows count, the number of gift-box rewards still waiting, in place of the countdown. */
    private fun showGiftBoxNumber(count: String) {
        gift_box_num?.text = count
        gift_box_num?.visibility = View.VISIBLE
        gift_box_text?.visibility = View.VISIBLE
        gift_box_text_countdown?.visibility = View.GONE
    }

    /**
     * Missing room info counts as no active auction.
     */
    private fun isAuctionActive() = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoom?.openAuction == 1

    /**
     * Position 2 is the only gold seat and position 3 the only silver seat. updateGuestSeat's else
     * branch gives every other position the bronze background.
     */
    private fun isGoldSeat(position: Int): Boolean {
        return position == 2
    }

    private fun isSilverSeat(position: Int): Boolean {
        return position == 3
    }

    private fun isBronzeSeat(position: Int): Boolean {
        return position == 4 || position == 5
    }

    /**
     * Fills the guest and face lists in seat order, then sets up the seat layout configs. The
     * host's edited configs are handed back with setConfigs, while the guest configs are scaled in
     * place after being set. A host-seat tap opens the member dialog only while the operate
     * manager is active, with a 1000 ms double-tap guard.
     */
    override fun refreshSeats() {
        seatViews.add(seat_custom_1)
        seatViews.add(seat_custom_2)
        seatViews.add(seat_custom_3)
        seatViews.add(seat_custom_4)

        faceSeatViews.add(face_seat_custom_1)
        faceSeatViews.add(face_seat_custom_2)
        faceSeatViews.add(face_seat_custom_3)
        faceSeatViews.add(face_seat_custom_4)

        seat_host.configs.apply {
            bottomOffset = 50 + 8
            headHeight = 74
            size = 74
            topOffset = 0
            rowHeight = 80
        }.also { seat_host.setConfigs(it) }

        for (seatView in seatViews) {
            seatView.configs.apply {
                bottomOffset = 36 + 8
                size = 75
                headHeight = 75
                rowHeight = 64
                topOffset = 0
                leftOffset = 0
                marginTop = 5
                offsetX = 5
                // white at 80% alpha
                shadowColor = 0xCCFFFFFF.toInt()
            }.scaleByDensity()
        }

        seat_host.setOnClickListener {
            if (OperateManagerProvider.getInstance().isManagerActive()) {
                if (ClickGuard.isFastDoubleClickById(it.id, 1000L)) {
                    return@setOnClickListener
                }
                roomPresenter.getOperateManager()?.showMemberDialog()
            }
        }

        seat_host.setBackgroundMantle(2048, ContextCompat.getDrawable(mContext, R.drawable.vh_bg_radio_room_host_seat))
    }

    /**
     * Posted to seat_custom_1's queue so it runs after the current layout pass. If the activity
     * has gone or is finishing by then, it returns early. The guide gets the member's roleType, or
     * 0 when there is no room member entry.
     */
    override fun showGuideDialog() {
        seat_custom_1.post {
            val location = intArrayOf(1, 2)
            if (activity == null || activity?.isFinishing == true) {
                return@post
            }

            seat_custom_1.getLocationOnScreen(location)
            VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoomMember?.let {
                it.roleType
                RadioRoomGuide(mContext).showGuide(
                        VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoomMember?.roleType
                                ?: 0)
            }
        }
    }

    /**
     * The presenter reloads before the base class. Each guest seat's click listener is then bound
     * again, and setOnClickListener replaces the previous listener, so repeated reloads do not
     * stack handlers. Clicks are handled only while the operate manager is active.
     */
    override fun reload() {
        roomPresenter.reload()
        super.reload()
        seatViews.forEach { seatView ->
            seatView.setOnClickListener { view ->
                if (OperateManagerProvider.getInstance().isManagerActive()) {
                    // The view's list index plus 2 gives its seat position; for example tapping
                    // seat_custom_2 gives index 1, which reads seat info entry 3 and selects seat
                    // 3.
                    val index = seatViews.indexOf(view)
                    val seatInfo = roomPresenter.getSeatInfoList()[index + 2]
                    var member: VoiceRoomOperateEntity? = VoiceRoomManager.getRoomInfoManager().getOperateEntityByUid(seatInfo.uid)
                    // When the uid has no operate entity, an empty entity is used so the operate
                    // menu can still open.
                    if (member == null) {
                        member = VoiceRoomOperateEntity()
                    }
                    selectSeat(index + 2)
                    // An occupied seat uses operation 21. A free seat then branches on seatStatus:
                    // status 1 uses operation 19 and status 2 uses operation 20, and each reacts
                    // to its own result codes.
                    if (seatInfo.uid > 0) {
                        roomPresenter.getOperateManager()?.clickOperate(21, member) { code, _ ->
                            when (code) {
                                32 -> {
                                    val roomId = VoiceRoomManager.getRoomInfoManager().getRoomId()
                                    val bid = member?.roomMemberEntity?.bid ?: ""
                                    // seat numbers handed to the presenter start after the host seat
                                    val seatIndex = seatViews.indexOf(seatView) + 3
                                    roomPresenter.inviteToSeat(roomId, bid, seatIndex)
                                }
                            }
                        }
                    } else if (seatInfo.seatStatus == 1) {
                        roomPresenter.getOperateManager()?.clickOperate(19, member) { code, _ ->
                            when (code) {
                                31 -> showLineUp()
                                33 -> {
                                    // A user already in the mic queue is sent to the line-up
                                    // dialog first. Otherwise a user whose seat is locked outside
                                    // an auction gets a tip. Only the remaining users toggle the
                                    // mic seat.
                                    val inQueue = VoiceRoomManager.getRoomInfoManager().isInMicLineUp(SkeletonDI.appCmp().accountManager.accountBid)
                                    val alreadyOnSeat = CoreProxy.getService(SeatPlugin::class.java).isSeatLocked(AppUtils.getUid()) && !isAuctionActive()
                                    if (inQueue) {
                                        showLineUp()
                                    } else if (alreadyOnSeat) {
                                        showTip(R.string.vh_already_in_seat)
                                    } else {
                                        roomPresenter.toggleMicSeat()
                                    }
                                }
                            }
                        }
                    } else if (seatInfo.seatStatus == 2) {
                        roomPresenter.getOperateManager()?.clickOperate(20, member) { code, _ ->
                            when (code) {
                                31 -> showLineUp()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun showTip(resId: Int) {
        showTip(getString(resId))
    }

    /**
     * The topic banner is refreshed once loading finishes.
     */
    override fun onLoadEnd() {
        super.onLoadEnd()
        updateRoomTopic()
    }

    /**
     * A non-empty topic is always shown. With no topic, the host or a privileged member sees a
     * placeholder text so they can tap it to edit, and everyone else has the banner hidden.
     */
    override fun updateRoomTopic() {
        val topic = VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoomRadioRoom?.topic
        if (topic != null && topic.isNotEmpty()) {
            ll_topic?.visibility = View.VISIBLE
            radioRoomTopic?.text = topic
        } else {
            if (VoiceRoomManager.getRoomInfoManager().isHost() || VoiceRoomManager.getRoomInfoManager().isPrivileged()) {
                ll_topic?.visibility = View.VISIBLE
                radioRoomTopic?.text = "未编辑"
            } else {
                ll_topic?.visibility = View.GONE
            }
        }
    }

    /**
     * Only sets the icon. In talk mode 1, being in a room shows the closed-mic icon and not being
     * in a room shows the open-mic icon. Every other talk mode shows the closed-mic icon.
     */
    fun setupMicToggle(imageView: ImageView) {
        val pluginTalkMode = CoreProxy.getService(IVoicePlugin::class.java).talkMode
        if (pluginTalkMode == 1) {
            if (CoreProxy.getService(RoomPlugin::class.java).isInRoom()) {
                //关闭麦克风
                imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.friends_room_ic_iv_mic_close))
            } else {
                //打开麦克风
                imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.fridens_room_ic_iv_mic_open))
            }
        } else {
            //关闭麦克风
            imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.friends_room_ic_iv_mic_close))
        }
    }

    /**
     * Clicks within 500 ms of each other are ignored. Talk mode 1 switches the speaker on or off.
     * In any other mode the speaker is only started: directly when RECORD_AUDIO is granted, or
     * otherwise after the permission request emits, while the icon shows the closed state in the
     * meantime.
     */
    fun bindMicIcon(v: ImageView) {
        v.setOnClickListener {
            if (ClickGuard.isFastDoubleClickById(it.id, 500L)) {
                return@setOnClickListener
            }
            val pluginTalkMode = CoreProxy.getService(IVoicePlugin::class.java).talkMode
            if (pluginTalkMode == 1) {
                OperateManagerProvider.getInstance().run { if (isSpeakerStarted()) stopSpeaker() else startSpeaker() }
            } else {
                if (!PermissionUtils.hasPermission(mContext, Manifest.permission.RECORD_AUDIO)) {
                    v.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.vh_icon_radio_open_mic_close_state))
                    SkeletonDI.appCmp().permissionManager
                            .setRationaleMessage("无法获取麦克风数据, 请在手机应用权限管理中打开星河App的麦克风权限")
                            .requestPermissions(activity, Manifest.permission.RECORD_AUDIO)
                            .subscribeBy(onNext = {
                                OperateManagerProvider.getInstance().startSpeaker()
                            })
                } else {
                    OperateManagerProvider.getInstance().startSpeaker()
                }
            }
        }
    }

    override fun hideMicDown() {
        iv_mic_down.hide()
    }

    override fun showMicDown() {
        iv_mic_down.show()
        iv_mic_down.setImageResource(R.drawable.vh_icon_radio_mic_down)
    }

    override fun showMicUp() {
        iv_mic_down.show()
        iv_mic_down.setImageResource(R.drawable.vh_icon_radio_mic_up)
    }

    /**
     * Showing a mic button also resets its icon from the current talk mode and room state.
     */
    override fun showHostMic() {
        iv_host_mic.show()
        setupMicToggle(iv_host_mic)
    }

    override fun hideHostMic() {
        iv_host_mic.hide()
    }

    override fun hideMic() {
        iv_mic.hide()
    }

    override fun showMic() {
        iv_mic.show()
        setupMicToggle(iv_mic)
    }

    override fun setRightIcon(num: Int) {
        // A positive count shows the count over the waiting label, so 3 shows "3" on the first
        // line. Zero or a negative count shows the two-line list label.
        tv_left_btn_one.text = if (num > 0) num.toString() + "\n" + "等候" else "等候\n列表"
        tv_left_btn_one_layout.show()
        // Both showing and hiding the button refresh the cut-line tag for queue type 2.
        updateQueueStatus(CutLineManager.INSTANCE.getQueueStatus(2), 2)
    }

    override fun hideRightIcon() {
        tv_left_btn_one_layout.hide()
        updateQueueStatus(CutLineManager.INSTANCE.getQueueStatus(2), 2)
    }

    override fun showQueueSettings(queueTab: Int) {
        switchTab(queueTab)
    }

    /**
     * Any index change opens the line-up dialog; the index and count arguments are not read.
     */
    override fun setCurrentIndex(currentIndex: Int, numbers: Int) {
        showLineUp()
    }

    private fun showLineUp() {
        VoiceRoomLineUpDialog.show(childFragmentManager, this, 5)
    }

    /**
     * With no bid on seat zero the user gets a tip instead of the dialog. The nickname falls back
     * to an empty string, and this fragment receives the dialog's selection.
     */
    override fun showGuardDialog() {
        val targetId = VoiceRoomManager.getRoomInfoManager().getSeatZeroBid()
        val nickName = VoiceRoomManager.getRoomInfoManager().getSeatZeroOperateEntity()?.roomMemberEntity?.nickname

        if (TextUtils.isEmpty(targetId)) {
            showTip(R.string.vh_radio_host_not_in_seat)
        } else {
            val dialog = ChooseGuardingLevelDialog.newInstance(
                    targetId
                    , nickName ?: "")
            dialog.setGuardLevelListener(this)
            dialog.show(fragmentManager, "ChooseGuardingLevelDialog")
        }
    }

    /**
     * A free first seat gives the same tip as showGuardDialog; any other case opens the guard
     * dialog.
     */
    override fun onNoSeatClicked() {
        super.onNoSeatClicked()
        if (VoiceRoomManager.getRoomInfoManager().isFirstSeatFree()) {
            showTip(R.string.vh_radio_host_not_in_seat)
        } else {
            showGuardDialog()
        }
    }

    /**
     * Returns the activity's current tab, or 0 when there is no activity callback.
     */
    override fun getRoomStatusCode(): Int {
        return guardCallback?.getCurrentTab() ?: 0
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VoiceRoomMikeEvent) {
        val infoManager = roomPresenter.getRoomInfoManager()
        val bid = SkeletonDI.appCmp().accountManager.accountBid
        // The message depends on the seat status of the current account: status 1 shows one toast,
        // statuses 2 to 10 show another, and any other value shows nothing.
        val seat = infoManager.getSeatStatusOf(bid)
        if (seat == 1) {
            SkeletonDI.appCmp().toaster.show("老板位被设置关麦了")
        } else if (seat in 2..10) {
            SkeletonDI.appCmp().toaster.show("该位置被设置关麦了")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VoiceRoomGiftBoxEvent) {
        // A finished box hides the count, shows the finished text in color_69, refreshes the gift
        // boxes and hides the flash. A positive waiting count shows the number. Any other case
        // goes back to the white countdown text without a refresh.
        if (event.isFinish) {
            gift_box_num?.visibility = View.GONE
            gift_box_text?.visibility = View.GONE
            gift_box_text_countdown?.visibility = View.VISIBLE
            gift_box_text_countdown?.textColor = ResourceHelper.getColor2(R.color.color_69)
            gift_box_text_countdown?.text = "领取完毕"
            GiftBoxManager.getInstance().refreshGiftBox()
            GiftBoxFlashHelper.getInstance().setFlashVisibility(icon_flash_bg, View.GONE)
        } else if (event.waitReceiveNumber > 0) {
            showGiftBoxNumber(event.waitReceiveNumber.toString())
        } else {
            gift_box_num?.visibility = View.GONE
            gift_box_text?.visibility = View.GONE
            gift_box_text_countdown?.visibility = View.VISIBLE
            gift_box_text_countdown?.textColor = ResourceHelper.getColor2(R.color.white)
            GiftBoxFlashHelper.getInstance().setFlashVisibility(icon_flash_bg, View.GONE)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VoiceRoomGiftEvent) {
        // A positive type opens the coupon-gift dialog with the event info. Otherwise the info is
        // shown as a toast, but only when it is non-empty.
        if (event.type > 0) {
            SkeletonDI.appCmp().getDialogManagerHolder().getDialogManager().showCouponGiftDialog(fragmentManager, event.info)
        } else if (!event.info.isNullOrEmpty()) {
            SkeletonDI.appCmp().toaster.show(event.info)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: IntimateDialogEvent) {
        val entity = roomPresenter.getRoomInfoManager().getOperateEntity(event.userID)
        // Members whose nobility allows invisibility (flag value 1) never trigger the dialog.
        if (entity?.roomMemberEntity?.nobilityInfo?.allowInvisibleInVoiceRoom == 1) {
            return
        }
        // Shows at most one dialog per 10-second window. The daemon Timer clears the field after
        // 10000 ms, and any event that arrives while the field is set is dropped.
        if (intimateTimer == null) {
            showIntimateDialog(event.name, event.portraits, event.level)
            intimateTimer = Timer(true)
            intimateTimer?.schedule(object : TimerTask() {
                override fun run() {
                    intimateTimer = null
                }
            }, 10000L)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: IntimateDialogLoadingEvent) {
        // Levels of 3 or higher always show the dialog and restart the 10-second window,
        // cancelling any running timer. During that window the dialog from the throttled handler
        // above is suppressed.
        if (event.level >= 3) {
            showIntimateDialog(event.name, event.portraits, event.level)
            intimateTimer?.cancel()
            intimateTimer = Timer(true)
            intimateTimer?.schedule(object : TimerTask() {
                override fun run() {
                    intimateTimer = null
                }
            }, 10000L)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {
        // Only refresh events for the member on seat zero change the follow button: a follow hides
        // it and an unfollow shows it.
        if (TextUtils.equals(event.bid, VoiceRoomManager.getRoomInfoManager().getSeatZeroBid()) && event.isFollow) {
            followHost.hide()
        } else if (TextUtils.equals(event.bid, VoiceRoomManager.getRoomInfoManager().getSeatZeroBid()) && !event.isFollow) {
            followHost.show()
        }
    }

    /**
     * Only mic buttons that are currently visible have their icons re-evaluated.
     */
    override fun refreshMicState() {
        if (iv_host_mic != null && iv_host_mic.visibility == View.VISIBLE) {
            setupMicToggle(iv_host_mic)
        }
        if (iv_mic != null && iv_mic.visibility == View.VISIBLE) {
            setupMicToggle(iv_mic)
        }
    }

    override fun onGuardSelected(bid: String, guardLevel: GuardLevel) {
        // The bid argument is not used; the presenter opens the chosen level for the current room.
        roomPresenter.openGuard(guardLevel)
    }

    override fun onGuardPurchased(bid: String, hostName: String, guardLevel: GuardLevel) {
        val roomId = VoiceRoomManager.getRoomInfoManager().getRoomId()
        // The purchase dialog also receives the room id read from the room info manager.
        BuyGuardLevelDialog.newInstance(roomId, bid, hostName, guardLevel).show(fragmentManager, "BuyGuardLevelDialogFragment")
    }

    override fun updateQueueStatus(status: Int, type: Int) {
        super.updateQueueStatus(status, type)
        // The cut-line tag is shown only when status is 1 or 2 and the current account is in the
        // mic queue.
        if (status != 2 && status != 1) {
            tv_left_btn_one_cut_line_tag.hide()
        } else {
            val bid = SkeletonDI.appCmp().accountManager.accountBid
            if (VoiceRoomManager.getRoomInfoManager().isInMicLineUp(bid)) {
                tv_left_btn_one_cut_line_tag.show()
            } else {
                tv_left_btn_one_cut_line_tag.hide()
            }
        }
    }

    override fun refreshQueueStatus() {
        updateQueueStatus(CutLineManager.INSTANCE.getQueueStatus(2), 2)
    }

    override fun showNotOpenGuardWarningToQueueUser() {
        // The positive button opens the guard dialog. The builder is shared across calls, so each
        // show sets its listener again.
        SkeletonDI.appCmp().dialogs.showConfirmDialog(mContext, notOpenGuardForHostWarningToQueueUserDialog)
                .setPositiveListener(View.OnClickListener {
                    showGuardDialog()
                })
    }

    override fun showNotOpenGuardWarningToSeatUser() {
        SkeletonDI.appCmp().dialogs.showConfirmDialog(mContext, notOpenGuardForHostWarningToSeatUserDialog)
                .setPositiveListener(View.OnClickListener {
                    showGuardDialog()
                })
    }

    @Deprecated("不需要实现")
    override fun setOperateEnabled(enabled: Boolean) {
    }

    /**
     * A successful follow marks the member as an idol and hides the follow button.
     */
    override fun showOperateResult(selectUser: VoiceRoomOperateEntity) {
        selectUser.roomMemberEntity.isIdol = 1
        followHost.hide()
    }

    /**
     * A failed follow clears the idol flag. The button is hidden when the member is the current
     * account and shown for anyone else.
     */
    override fun showOperateError(selectUser: VoiceRoomOperateEntity, throwable: Throwable) {
        selectUser.roomMemberEntity.isIdol = 0
        if (TextUtils.equals(selectUser.roomMemberEntity.bid, SkeletonDI.appCmp().accountManager.accountBid)) {
            followHost.hide()
        } else {
            followHost.show()
        }
    }

    override fun showOperateDetail(selectUser: VoiceRoomOperateEntity) {
        selectUser.roomMemberEntity.isIdol = 1
        followHost.hide()
    }

    /**
     * Any operate message shows the follow button again, whatever the code.
     */
    override fun showOperateMessage(code: Int, msg: String?) {
        followHost.show()
    }

    override fun onValuesUpdated(value1: Int, value2: Int, value3: Int) {
    }

    companion object {
        /**
         * Returns a fragment with an empty arguments bundle.
         */
        fun newInstance(): RadioVoiceRoomFragment {
            val fragment = RadioVoiceRoomFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
