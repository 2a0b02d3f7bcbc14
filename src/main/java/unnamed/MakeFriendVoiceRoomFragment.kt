/*
 * Drives the screen of a friend-making voice room. It binds one host seat and eight guest seats
 * from SeatInfo updates, runs the round progress bar and countdown, and handles the mic, dice,
 * queue, gift-box and match-popup controls. RoomPresenter is created lazily with this fragment as
 * its view: it takes user actions and calls back into the RoomView and MakeFriendActionListener
 * overrides that change seat labels and visibility. Room seat indexes use 0 for the host, leave 1
 * unbound, and map 2..9 onto seatViews positions 0..7; the hat manager's SparseArray uses the same
 * 0..7 keys. EventBus delivers room, mic, gift and intimate-dialog events on the main thread
 * between onCreate and onDestroy, and onDestroyView drops the state tied to the view.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomGiftBoxEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.IntimateDialogEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.IntimateDialogLoadingEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.VoiceRoomUpdateUIEvent
import com.privetix.hunter.voicerecptionhall.view.util.voiceroom.VoiceRoomHatManager
import com.privetix.hunter.voicerecptionhall.view.widget.FakeSeatView
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.FavorRoomMatchEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBaseInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.auction.HunterVoiceRoomAuctionEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.event.VoiceRoomGiftEvent
import com.privetix.skeleton.modules.voicereceptionhall.entity.event.VoiceRoomMikeEvent
import com.valnetec.voiceroom.audio.plugin.IVoicePlugin
import com.hh.app.room.seat.SeatView
import com.hh.core.entity.info.SeatInfo
import io.reactivex.rxkotlin.subscribeBy
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.voicehall_fragment_make_friend_voice_room.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also acts as the CountdownPresenter listener, so the countDownManager set up below reports each
 * tick to onTick and the end to onFinish.
 */
class MakeFriendVoiceRoomFragment : BaseVoiceRoomFragment2(), RoomView,
    MakeFriendActionListener, CountdownPresenter.CountdownListener {

    /**
     * Both presenters are taken from the host context in onAttach. They are null when the host
     * does not implement the interface, and again after onDetach, so readers here use safe calls
     * with false, 0 or null as the fallback.
     */
    private var operatePresenter: VoiceRoomInfoView? = null
    private var memberListPresenter: MemberListPresenter? = null
    /**
     * Filled by initPresenter in the order seat_custom_1..8, so position p shows room seat index p
     * + 2. Example: room index 5 is drawn by seatViews[3], seat_custom_4.
     */
    private val seatViews = mutableListOf<FakeSeatView>()
    private val fragmentTag = "MakeFriendVoiceRoomFragment"

    /**
     * FIFO queue of match results waiting for a popup. reapplyReverb shows the head entry, and the
     * popup's dismiss listener removes it and shows the next one.
     */
    private val mMatchData by lazy { ArrayList<FavorRoomMatchEntity>() }
    private val makeFriendRoomPresenter by lazy {
        RoomPresenter().apply {
            attachView(presenterManager, this@MakeFriendVoiceRoomFragment)
        }
    }
    /**
     * Built on the current fragment view, and null while no view or no activity is attached;
     * dropped in onDestroyView. Keys 0..7 match the seatViews positions.
     */
    private var hatManagerInstance: VoiceRoomHatManager? = null
    /**
     * The manager is built only when both an activity and a view exist. If either is missing, the
     * getter returns null without caching anything, so a later call tries again.
     */
    private val hatManager: VoiceRoomHatManager?
        get() = hatManagerInstance ?: activity?.takeIf { view != null }?.let {
            VoiceRoomHatManager(
                it,
                view as ViewGroup,
                SparseArray<FakeSeatView>(8).apply {
                    put(0, seat_custom_1)
                    put(1, seat_custom_2)
                    put(2, seat_custom_3)
                    put(3, seat_custom_4)
                    put(4, seat_custom_5)
                    put(5, seat_custom_6)
                    put(6, seat_custom_7)
                    put(7, seat_custom_8)
                }
            )
        }?.also { hatManagerInstance = it }
    /**
     * Set by VoiceRoomUpdateUIEvent. The next accepted setSeatInfo call then runs resetState once
     * and clears the flag.
     */
    private var needUpdateSeats = false
    /**
     * True while a match popup is open. It keeps showFavorMatches from opening a second popup over
     * the first; the dismiss listener resets it.
     */
    private var isMatchDialogShowing = false
    private val countDownManager by lazy {
        CountdownPresenter.Factory.create().apply { setListener(this@MakeFriendVoiceRoomFragment) }
    }

    private val makeFriendProgressControllerDialog by lazy {
        MakeFriendProgressDialog.create()
            .apply { setConfig(this@MakeFriendVoiceRoomFragment) }
    }

    /**
     * Text shown by the rules dialog. setHatLabel fills it and stores null as an empty string, so
     * the field is never null.
     */
    private var howToPlayText = ""
    /**
     * Non-null during the ten-second pause after an intimate dialog. While it is set,
     * IntimateDialogEvent shows nothing, but IntimateDialogLoadingEvent at level 3 or above still
     * shows the dialog and restarts the pause.
     */
    private var introTimer: Timer? = null

    private val comfirmToNextStepBuilder: ConfirmDialogBuilder by lazy { NextRoundDialogFactory() }
    private val comfirmToClearValueBuilder: ConfirmDialogBuilder by lazy { ClearHeartbeatDialogFactory() }
    /**
     * Bounds are set from the minimum size because TextView.setCompoundDrawables draws nothing for
     * a drawable without bounds. bindHostSeat relies on this when it puts the icon beside the host
     * name.
     */
    private val hostDrawable by lazy {
        val drawable = ContextCompat.getDrawable(context, R.drawable.voicehall_icon_host_in_make_friend)
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        drawable
    }

    override fun getBinder(): RoomView = this

    override fun getVoiceRoomHatManager(): VoiceRoomHatManager? = hatManager

    override fun showHatWarnings(results: List<Any>) {
        showItems(results)
    }

    private fun getSeatLocation(seatView: View): PointF {
        val location = IntArray(2)
        seatView.getLocationInWindow(location)
        return PointF(location[0].toFloat(), location[1].toFloat())
    }

    override fun getTagName() = fragmentTag

    override fun getLayoutId(): Int {
        return R.layout.voicehall_fragment_make_friend_voice_room
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A safe cast is used, so a host that implements only one of the two interfaces still
        // attaches, with the other reference left null.
        operatePresenter = context as? VoiceRoomInfoView
        memberListPresenter = context as? MemberListPresenter
    }

    override fun onDetach() {
        super.onDetach()
        operatePresenter = null
        memberListPresenter = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check keeps the same instance from registering twice. onDestroy undoes the
        // registration with the matching guard.
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInitViews()
        bindClickListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Everything reset here belongs to the destroyed view. The hat manager holds the old view
        // and seat widgets, and queued matches, the popup flag and running countdowns would
        // otherwise act on widgets that no longer exist.
        makeFriendProgressControllerDialog.release()
        hatManagerInstance = null
        isMatchDialogShowing = false
        mMatchData.clear()
        countDownManager.cancelAll()
    }

    private fun bindClickListeners() {
        setFaceIcon(R.drawable.voice_room_ic_face)
        // 查看规则
        howToPlayMakeFriend?.setOnClickListener {
            // howToPlayText is never null, so this block always runs, even when the text is empty.
            // isStateSaved is checked because committing a fragment transaction after state is
            // saved throws.
            howToPlayText?.let {
                childFragmentManager.run {
                    if (!isStateSaved) {
                        FriendsRoomRuleDialog.newInstance(it).show(childFragmentManager, "dialog")
                    }
                }
            }
        }
        // 显示进度
        makeFriendControllerText.setOnClickListener {
            // The three checks stop a second tap from showing the same DialogFragment instance
            // while it is already added, visible or being removed.
            if (!makeFriendProgressControllerDialog.isAdded && !makeFriendProgressControllerDialog.isVisible && !makeFriendProgressControllerDialog.isRemoving) {
                makeFriendProgressControllerDialog.show(activity?.supportFragmentManager, "makeFriendProgressControllerDialog")
            }
        }

        // 加入交友
        joinMakeFriend.setOnClickListener { view ->
            if (ClickGuard.isFastDoubleClickById(view.id, 500L)) {
                return@setOnClickListener
            }
            val manager = makeFriendRoomPresenter.getOperateManager()
            // Asks for room seat index 2, the first guest seat in the mapping setSeatInfo uses.
            // The result callback is ignored, and nothing happens when the presenter has no
            // operate manager.
            manager?.takeSeatByIndex(VoiceRoomManager.getRoomInfoManager().getRoomId(), 2) { _, _ -> }
        }

        // 等候列表
        tv_left_btn_one.setOnClickListener { view ->
            if (ClickGuard.isFastDoubleClickById(view.id, 500L)) {
                return@setOnClickListener
            }
            // Opens the lineup dialog for this room through disableHat. The 500 ms guard is keyed
            // by view id, so it ignores a quick second tap.
            disableHat()
        }

        // 骰子
        iv_play_dice.setOnClickListener {
            // Only a singer can act directly here. That path sends operation 16 with the user's
            // own operate entity and does nothing if that entity is missing. Everyone else gets a
            // prompt whose confirm button opens the lineup dialog through disableHat.
            if (VoiceRoomManager.getRoomInfoManager().isSinger(SkeletonDI.appCmp().accountManager.accountBid)) {
                val operateEntity = VoiceRoomManager.getRoomInfoManager().getSelfOperateEntity()
                if (operateEntity != null) {
                    OperateManagerProvider.getInstance().operationExecute(16, operateEntity, null, null) { _, _ -> }
                }
            } else {
                val fragmentManager = fragmentManager
                if (fragmentManager != null) {
                    SkeletonDI.appCmp().voiceRoomNavigator.getOrderDialogs(context, fragmentManager)
                        .showActionDialogWithTitle(
                            "你也想一起来玩骰子吗？赶紧排队上麦吧。", "取消",
                            "确定", View.OnClickListener { disableHat() }
                        )
                }
            }
        }

        // 关麦
        iv_mic_down.setOnClickListener { makeFriendRoomPresenter.getTalkMode2() }

        // 麦
        bindMicClick(iv_host_mic)
        // The host mic and the guest mic share one handler. Which icon is shown is decided by
        // showHatList and resetHat.
        bindMicClick(iv_mic)
    }

    override fun setLoading(isShow: Boolean) {
        // Nothing changes while there is no activity or while isMuted() is true, so the layout
        // keeps whatever state it last had.
        if (activity == null || isMuted()) return
        if (isShow) {
            ll_seat_1?.visibility = View.VISIBLE
            ll_seat_2?.visibility = View.VISIBLE
            fakeMakeFriendProgress?.visibility = View.VISIBLE
            view_distance?.visibility = View.GONE
            if (rv_message_list != null) {
                // The message list is pushed down 235 dp to make room for the seat rows and the
                // progress bar. The else branch sets the margin back to 0; both edit the existing
                // layout params in place.
                val params = (rv_message_list.layoutParams as ViewGroup.MarginLayoutParams)
                params.topMargin = DensityUtils.dpToPx(context, 235f)
                hatManager?.show()
            }
        } else {
            ll_seat_1?.visibility = View.GONE
            ll_seat_2?.visibility = View.GONE
            fakeMakeFriendProgress?.visibility = View.GONE
            view_distance?.visibility = View.VISIBLE
            if (rv_message_list != null) {
                val params = (rv_message_list.layoutParams as ViewGroup.MarginLayoutParams)
                params.topMargin = 0
                // Once the list moves up under the hidden seats, it is scrolled to its end, and
                // the hat manager is hidden with the seats.
                scrollToBottom(100L)
                hatManager?.hide()
            }
        }
    }

    /**
     * Always null in this room. The seat widgets are exposed through getSeatViews instead.
     */
    override fun getCurrentSeat(): SeatView? = null

    /** Shows how many gift-box gifts still wait to be received. */
    private fun showMessage(count: String) {
        // Switches the box area from the countdown text to the count label. The
        // VoiceRoomGiftBoxEvent handler reverses this.
        gift_box_num?.text = count
        gift_box_num?.visibility = View.VISIBLE
        gift_box_text?.visibility = View.VISIBLE
        gift_box_text_countdown?.visibility = View.GONE
    }

    /**
     * Synchronized on the fragment because setSeatInfo, which is also synchronized, calls it from
     * inside.
     */
    @Synchronized
    override fun resetState() {
        super.resetState()
        // Statistics are sent only when isVisibleState() is false and an activity is attached.
        if (!isVisibleState()) {
            if (activity != null) {
                makeFriendRoomPresenter.sendStatistics()
            }
        }
        // Only the host and privileged members see the progress-controller text. clearHat and
        // refreshHat change nothing but its visibility.
        if (!VoiceRoomManager.getRoomInfoManager().isHost() && !VoiceRoomManager.getRoomInfoManager().isPrivileged()) {
            clearHat()
        } else {
            refreshHat()
        }
    }

    override fun initPresenter() {
        // The order of these adds fixes the seatViews positions 0..7. It must match the
        // SparseArray keys in hatManager and the index - 2 arithmetic used throughout.
        seatViews.add(seat_custom_1)
        seatViews.add(seat_custom_2)
        seatViews.add(seat_custom_3)
        seatViews.add(seat_custom_4)

        seatViews.add(seat_custom_5)
        seatViews.add(seat_custom_6)
        seatViews.add(seat_custom_7)
        seatViews.add(seat_custom_8)

        // The host seat gets larger fixed values. The guest loop below calls scaleByDensity after
        // setting its own values, which the host block does not do.
        val configs = seat_host.configs
        configs.run {
            headHeight = 58
            size = 60
            topOffset = 0
            maxWidth = 125
            rowHeight = 80
        }
        seat_host.setConfigs(configs)

        for (currentSeat in seatViews) {
            currentSeat.configs.run {
                headHeight = 44
                width = 54
                height = 44
                rowHeight = 64
                bottomOffset = -4
                topOffset = -4
                scaleByDensity()
            }
        }

        // 主持人麦位点击
        seat_host.setOnClickListener { view ->
            if (isSelfOnMic()) {
                // The member dialog opens only for a user who is on a mic seat. A 1000 ms per-view
                // guard drops fast repeated taps.
                if (ClickGuard.isFastDoubleClickById(view.id, 1000L)) {
                    return@setOnClickListener
                }
                val manager = makeFriendRoomPresenter.getOperateManager()
                manager?.showMemberDialog()
            }
        }
        // 默认显示的纯色
        seat_host.setBackgroundMantle(2048, ColorDrawable(Color.parseColor("#8828F5")))
    }

    override fun refreshRoom() {
        // The work is posted to the seat view so it runs after layout. It stops if the activity
        // has gone or is finishing by then.
        seat_custom_1.post {
            val location = intArrayOf(1, 2)
            if (activity == null || activity?.isFinishing == true) {
                return@post
            }
            seat_custom_1.getLocationOnScreen(location)
            // The guide is shown only when the member's role type is known. The inner lookup
            // repeats the same chain, with 0 as a fallback.
            VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()?.voiceRoomMember?.roleType?.let {
                RoomGuideManager(context).showGuide(
                    VoiceRoomManager.getRoomInfoManager()
                        .getRoomBaseInfoEntity()?.voiceRoomMember?.roleType ?: 0
                )
            }
        }
    }

    /**
     * An update is dropped when isVisibleState() is true or the activity is missing or finishing;
     * in those cases the base class never sees it.
     */
    @Synchronized
    override fun setSeatInfo(seatInfo: SeatInfo, i: Int) {
        if (isVisibleState()) {
            return
        }
        if (activity == null) {
            return
        }
        if (activity?.isFinishing == true) {
            return
        }

        super.setSeatInfo(seatInfo, i)
        // A pending request from VoiceRoomUpdateUIEvent is served on the first update that gets
        // this far, then cleared.
        if (needUpdateSeats) {
            resetState()
            needUpdateSeats = false
        }

        // Index 0 binds the host seat and index 1 binds nothing here. Every other index is treated
        // as a guest seat and must be 2..9, or seatViews[index - 2] in bindGuestSeat throws.
        when (i) {
            0 -> bindHostSeat(seatInfo)

            1 -> {
            }
            else -> bindGuestSeat(seatInfo, i)

        }
    }

    private fun bindHostSeat(seatInfo: SeatInfo) {
        rb_star.setTouchable(false)
        val hostBaseInfo = VoiceRoomManager.getRoomInfoManager().getOperateEntityByUid(seatInfo.uid)
        // The seat counts as empty when the uid is negative or the room has no operate entity for
        // it. The placeholder name, a cleared host icon and the removed layers then replace the
        // last occupant's display.
        if (seatInfo.uid < 0 || hostBaseInfo == null) {
            // 主持人位空
            hostName.text = "主持人位"
            hostName.setCompoundDrawables(null, null, null, null)
            seat_host.removeMantle(512)
            iv_face_host?.clear()

            if (seatInfo.seatStatus == 1) {
                // Status 1 draws the mic icon and status 2 the lock icon into layer 4. Any other
                // status leaves layer 4 as it was.
                loadSeatResource(R.drawable.voicehall_ic_iv_mic_220, seat_host, 4)
            }

            if (seatInfo.seatStatus == 2) {
                loadSeatResource(R.drawable.voicehall_ic_iv_lock_220, seat_host, 4)
            }

            seat_host.removeMantle(8)
            return
        }

        // 处理昵称超长
        var nickname = hostBaseInfo.getRoomMemberEntity().nickname
        if (nickname.length > 5) {
            // Long names are cut to five characters plus an ellipsis. Example: "abcdefgh" becomes
            // "abcde...", while "abcde" stays as it is.
            nickname = nickname.substring(0, 5) + "..."
        }
        hostName.text = nickname.toString()
        iv_face_host?.setSeatBid(hostBaseInfo.getRoomMemberEntity().bid)

        // 主持人标识
        hostName.setCompoundDrawables(hostDrawable, null, null, null)
        //主持人禁言处理
        if (hostBaseInfo.isSilenced()) {
            // Layer 512 carries the silenced-mic icon and is removed again as soon as the host is
            // no longer silenced.
            seat_host.setMantle(512, ContextCompat.getDrawable(context, R.drawable.voicehall_ic_iv_mic_silence))
        } else {
            seat_host.removeMantle(512)
        }

        //嘉年华头像
        if (hostBaseInfo.getRoomMemberEntity().isShowCarnivalIcon == 1) {
            // A carnival member gets a 72 dp row and a fixed mask in layer 8. Otherwise a
            // non-empty circle_big frame gives an 80 dp row and loads that image into layer 8;
            // with no frame, layer 8 is cleared.
            seat_host.configs.rowHeight = DensityUtils.dpToPx(context, 72f)
            seat_host.setMantle(8, ContextCompat.getDrawable(context, R.drawable.voice_room_bg_seat_host_mask_2018))
        } else if (hostBaseInfo.getRoomMemberEntity().avatarBoxIdFormat != null) {
            if (!hostBaseInfo.getRoomMemberEntity().avatarBoxIdFormat?.circle_big.isNullOrEmpty()) {
                seat_host.configs.rowHeight = DensityUtils.dpToPx(context, 80f)
                loadSeatImage(hostBaseInfo.getRoomMemberEntity().avatarBoxIdFormat?.circle_big ?: "", seat_host, 8)
            } else {
                seat_host.removeMantle(8)
            }
        } else {
            seat_host.removeMantle(8)
        }

        // The avatar goes into layer 4. When no portrait URL is present, an empty string is
        // passed.
        loadSeatAvatar(hostBaseInfo.getRoomMemberEntity().portraits?.normal_220 ?: "", seat_host, 4)
    }

    private fun bindGuestSeat(seat: SeatInfo, seatIndex: Int) {
        // Indexes 2, 3, 6 and 7 use the blue sofa and lock icons, and all other guest indexes the
        // red ones. Example: index 4 maps to seatViews[2] and is red.
        val isSilence = 2 == seatIndex || 3 == seatIndex || 6 == seatIndex || 7 == seatIndex
        val currentSeat = seatViews[seatIndex - 2]

        currentSeat.setMantle(2048,
            ContextCompat.getDrawable(context,
                if (isSilence) {
                    R.drawable.voicehall_icon_common_sofa_blue
                } else {
                    R.drawable.voicehall_icon_common_sofa_red
                }))

        val roomInfoManager = VoiceRoomManager.getRoomInfoManager()
        val operateEntity = roomInfoManager.getOperateEntityByUid(seat.uid)
        if (MakeFriendRoomManager.INSTANCE.getMode() != 1) {
            // Every guest-seat bind asks the presenter for its empty state unless the room mode is
            // 1.
            makeFriendRoomPresenter.showEmptyState()
        }

        // A uid of 0 or less, or a missing operate entity, counts as empty. All occupant layers,
        // state, picture and bid are cleared, so nothing of the previous user stays on screen.
        if (seat.uid <= 0 || operateEntity == null) {
            currentSeat.removeMantle(512)// 禁言
            currentSeat.removeMantle(64)
            currentSeat.removeMantle(256)
            currentSeat.removeMantle(8)
            currentSeat.removeMantle(4)
            currentSeat.clearState()
            currentSeat.clearSeat()
            currentSeat.clearBid()
            if (seat.seatStatus == 2) {
                // A locked seat (status 2) gets a lock in layer 16, scaled to this seat's configs.
                // Status 1 removes it, and other statuses leave layer 16 as it was.
                currentSeat.setMantle(16,
                    ScaledBitmapElement(
                        ContextCompat.getDrawable(
                            context,
                            if (isSilence)
                                R.drawable.voicehall_icon_common_lock_blue
                            else
                                R.drawable.voicehall_icon_common_lock_red
                        ), 16, currentSeat.configs
                    )
                )
            }

            if (seat.seatStatus == 1) {
                currentSeat.removeMantle(16)
            }
        } else {
            // 处理禁言
            if (operateEntity.isSilenced()) {
                currentSeat.setMantle(512, ContextCompat.getDrawable(context, R.drawable.voicehall_ic_iv_mic_silence))// 禁言
            } else {
                currentSeat.removeMantle(512)  // 禁言
            }
            // Gender 1 is treated as female when the nickname is styled.
            val isGirl = 1 == operateEntity.getRoomMemberEntity().gender
            currentSeat.setSeatBid(operateEntity.getRoomMemberEntity().bid)
            // The displayed seat number is one less than the room index: index 2 is shown as seat
            // 1 and index 9 as seat 8.
            currentSeat.setNickname(seatIndex - 1, operateEntity.getRoomMemberEntity().nickname, isGirl)
            // The favor score is looked up by the member's bid. When there is no entry, the text
            // is empty and the style index comes from a score of 0.
            val favorInfo = VoiceRoomManager.getRoomInfoManager().getFavorMembers()
                ?.get(operateEntity.getRoomMemberEntity().bid)
            currentSeat.setScore(
                favorInfo?.favorScoreFormat ?: "",
                MakeFriendRoomManager.INSTANCE.findScoreStyleIndex(favorInfo?.favorScore ?: 0)
            )

            //嘉年华头像
            if (operateEntity.getRoomMemberEntity().isShowCarnivalIcon == 1) {
                // A carnival member gets a 64 dp row and a fixed mask. Otherwise a usable
                // circle_normal frame gives a 68 dp row and loads into layer 8; if the frame is
                // not usable, layer 8 is cleared.
                currentSeat.configs.rowHeight = DensityUtils.dpToPx(context, 64f)
                currentSeat.setMantle(8, ContextCompat.getDrawable(context, R.drawable.voice_room_bg_seat_common_mask_2018))
            } else {
                if (operateEntity.getRoomMemberEntity().avatarBoxIdFormat?.isCircleNormalUseful() == true) {
                    currentSeat.configs.rowHeight = DensityUtils.dpToPx(context, 68f)
                    loadSeatAvatar(operateEntity.getRoomMemberEntity().avatarBoxIdFormat?.circle_normal ?: "", currentSeat.getSeatView(), 8)
                } else {
                    currentSeat.removeMantle(8)
                }
            }
            loadSeatAvatar(operateEntity.getRoomMemberEntity().portraits?.normal_220 ?: "", currentSeat.getSeatView(), 4)
        }
    }

    override fun createBasePresenter(): BasePresenter<RoomView> {
        // Returns the same lazy instance that this fragment uses, so the base class and the
        // overrides here drive one presenter.
        return makeFriendRoomPresenter
    }

    fun getPresenter(): RoomPresenter = makeFriendRoomPresenter

    override fun createMessageAdapter(): MessageMultiTypeBase {
        return ObjectListAdapter(mutableListOf<Any>())
    }

    override fun getRootContainer(): ViewGroup {
        return cons_root
    }

    override fun getHostContext(): Context {
        return context
    }

    override fun getBaseInfo(): VoiceRoomBaseInfoEntity? {
        return VoiceRoomManager.getRoomInfoManager().getRoomBaseInfoEntity()
    }

    override fun getDataSource(): MemberListPresenter? {
        return memberListPresenter
    }

    override fun getActionHandler(): VoiceRoomInfoView? {
        return operatePresenter
    }

    override fun getSeatViews(): MutableList<SeatView> {
        // A new list is built on each call, so adding to or removing from the result does not
        // change seatViews.
        return seatViews.map { it.getSeatView() }.toMutableList()
    }

    override fun getSeatRecyclerView(): RecyclerView? {
        return if (rv_message_list == null) {
            null
        } else {
            rv_message_list
        }
    }

    override fun showConfirmDialog(
        roomId: String,
        bid: String,
        nickName: String,
        seatIndex: Int,
        isInvite: Boolean,
        callback: (Int, String) -> Unit
    ) {
        // The invite goes through the operate manager and does nothing when there is none. The
        // callback receives the manager's result.
        makeFriendRoomPresenter.getOperateManager()?.inviteMember(roomId, bid, nickName, isInvite, callback)
    }

    override fun isAuctionActive(): Boolean {
        // Both auction queries report false when no member-list presenter is attached.
        return memberListPresenter?.isAuctionOpen() ?: false
    }

    override fun isAuctionEnded(): Boolean {
        return memberListPresenter?.isDiceGameOpen() ?: false
    }

    override fun setVisible(visibility: Boolean) {
        // Shows the shared loading dialog with fixed text, or hides it when the argument is false.
        setStatus(visibility, "加载中")
    }

    override fun setStatus(isShowing: Boolean, content: String) {
        if (isShowing) {
            SkeletonDI.appCmp().dialogManager.showLoading(context, content)
        } else {
            SkeletonDI.appCmp().dialogManager.hideLoading()
        }
    }

    override fun showToast(message: String?) {
        SkeletonDI.appCmp().toastManager.show(message)
    }

    override fun showHatName(s: String) {
        showToast(s)
    }

    override fun setHatLabel(message: String?) {
        howToPlayText = message ?: ""
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VoiceRoomUpdateUIEvent) {
        // The state is always reset first. The seat-clear call depends on event.needUpdateSeats,
        // while the flag for the next setSeatInfo is taken from event.needToUpdate.
        resetState()
        if (event.needUpdateSeats) {
            makeFriendRoomPresenter.onSeatsCleared()
        }
        needUpdateSeats = event.needToUpdate
    }

    override fun onSend(position: Int) {
        // Starts the round for the chosen position without confirmation. showHatItem uses the same
        // call with true once the user confirms.
        makeFriendRoomPresenter.startRound(position, false)
    }

    override fun onNext() {
        // The confirm dialog appears until the user ticks its checkbox once; after that,
        // CHOOSE_NEXT_KEY is stored and later calls go straight to the request.
        if (!SkeletonDI.appCmp().preferenceManager.get(CHOOSE_NEXT_KEY, false)) {
            SkeletonDI.appCmp().dialogManager
                .showConfirmDialog(context, comfirmToNextStepBuilder)
                .setCheckboxListener { isCheck ->
                    if (isCheck) {
                        SkeletonDI.appCmp().preferenceManager.put(CHOOSE_NEXT_KEY, true)
                    }
                    // The next round is requested from inside the listener passed to
                    // setCheckboxListener, whether the box is ticked or not.
                    makeFriendRoomPresenter.requestFavorRound(MakeFriendRoomManager.INSTANCE.getNextMode())
                }
        } else {
            makeFriendRoomPresenter.requestFavorRound(MakeFriendRoomManager.INSTANCE.getNextMode())
        }
    }

    override fun onClear() {
        // The presenter call runs only when the user presses the positive button; dismissing the
        // dialog does nothing.
        SkeletonDI.appCmp().dialogManager.showConfirmDialog(context, comfirmToClearValueBuilder)
            .setPositiveListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    makeFriendRoomPresenter.registerHeadSetReceiver()
                }
            })
    }

    override fun onPublish() {
        makeFriendRoomPresenter.registerRoomEvents()
    }

    override fun clearHat() {
        makeFriendControllerText.visibility = View.GONE
    }

    override fun refreshHat() {
        makeFriendControllerText.visibility = View.VISIBLE

    }

    override fun showHatItem(
        comfirmToRestartBuilder: ConfirmDialogBuilder,
        position: Int
    ) {
        // Nothing starts until the user confirms. The round is then started for the given position
        // with the true flag.
        SkeletonDI.appCmp().dialogManager.showConfirmDialog(context, comfirmToRestartBuilder)
            .setPositiveListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    makeFriendRoomPresenter.startRound(position, true)
                }
            })
    }

    override fun showHatOwner(
        bid: String,
        comfirmToRestartBuilder: ConfirmDialogBuilder
    ) {
        // Ticking the checkbox stores CHOOSE_FAVOR_KEY, and chooseFavor runs for the given bid
        // from inside the checkbox listener.
        SkeletonDI.appCmp().dialogManager.showConfirmDialog(context, comfirmToRestartBuilder)
            .setCheckboxListener { isCheck ->
                if (isCheck) {
                    SkeletonDI.appCmp().preferenceManager.put(CHOOSE_FAVOR_KEY, true)
                }
                makeFriendRoomPresenter.chooseFavor(bid)
            }
    }

    override fun onTick(s: String, millisUntilFinished: Long) {
        // The countdown text is added after the label, for example "心动选择 5" for a tick with s =
        // "5". onFinish sets the bare label back.
        fakeMakeFriendProgress.setChoosingText("心动选择 $s")
    }

    override fun onFinish() {
        fakeMakeFriendProgress.setChoosingText("心动选择")
    }

    override fun stopHatTimer() {
        joinMakeFriend.visibility = View.GONE
    }

    override fun openHatPanel() {
        joinMakeFriend.visibility = View.VISIBLE

    }

    override fun removeHat(count: Int) {
        // A positive count is shown above the word 等候, for example 3 becomes "3\n等候". Zero or less
        // shows the two-line 等候 列表 label.
        tv_left_btn_one.text = if (count > 0) "${count}\n" + "等候" else "等候\n列表"
        tv_left_btn_one.visibility = View.VISIBLE
    }

    override fun closeHatPanel() {
        tv_left_btn_one.visibility = View.GONE
    }

    override fun updateHatSlot(seatIndex: Int, userCount: Int) {
        // Returns early for the host area and for counts below 2. Otherwise the label shows one
        // less than userCount: room index 4 with userCount 3 shows "选2" on seatViews[2].
        if (seatIndex < 2 || userCount < 2) {
            return
        }
        seatViews[seatIndex - 2].setTextInSeat("选${userCount - 1}")
    }

    override fun setCountdown(seatIndex: Int) {
        // This method and the ones below expect a room index of 2..9, and subtract 2 to reach the
        // seat widget.
        seatViews[seatIndex - 2].setTextInSeat("选择中")
    }

    override fun addHat(seatIndex: Int) {
        seatViews[seatIndex - 2].setTextInSeat("未选择")
    }

    override fun setHatIndex(seatIndex: Int) {
        seatViews[seatIndex - 2].reset()
    }

    override fun setHatPosition(seatIndex: Int) {
        seatViews[seatIndex - 2].setTextInSeat("我选TA")
    }

    override fun hideHatList() {
        for (seatView in seatViews) {
            seatView.reset()
        }
    }

    override fun setHatList(unableSeatsIndex: List<Int>) {
        for (i in unableSeatsIndex) {
            // Unlike the methods above, these indexes are used as seatViews positions 0..7
            // directly, with no offset of 2.
            seatViews[i].setTextInSeat("不可选")
        }
    }

    override fun setHatIds(unableSeatsIndex: List<Int>) {
        for (i in unableSeatsIndex) {
            seatViews[i].reset()
        }
    }

    override fun showHatMessage(
        seatIndex: Int,
        favorScore: Int,
        scoreFormat: String
    ) {
        // Writes the formatted score and its numeric value to the seat at room index seatIndex.
        seatViews[seatIndex - 2].setScore(
            scoreFormat,
            favorScore
        )
    }

    override fun showHatList() {
        // A user who is on a seat while the host is offline gets the guest mic controls. The
        // wait-list button shows only for privileged members, the join button is hidden, and the
        // host mic is hidden. Everyone else loses the guest mic controls, and resetHat decides the
        // host mic.
        if (CoreProxy.getService(SeatPlugin::class.java).containsUser(AppUtils.getUid()) && !VoiceRoomManager.getRoomInfoManager().isHostOnline()) {
            if (VoiceRoomManager.getRoomInfoManager().isPrivileged()) {
                tv_left_btn_one.visibility = View.VISIBLE
            } else {
                tv_left_btn_one.visibility = View.GONE
            }
            iv_host_mic.visibility = View.GONE
            iv_mic_down.visibility = View.VISIBLE
            iv_mic.visibility = View.VISIBLE
            stopHatTimer()
            updateMicIcon(iv_mic)
        } else {
            iv_mic_down.visibility = View.GONE
            iv_mic.visibility = View.GONE
            resetHat()
        }
    }

    /*
     * 绑定开关麦按钮事件
     */
    private fun bindMicClick(mic: ImageView) {
        // A 500 ms per-view guard drops fast repeated taps.
        mic.setOnClickListener { v ->
            if (ClickGuard.isFastDoubleClickById(v.id, 500L)) {
                return@setOnClickListener
            }
            val microphone: IVoicePlugin = CoreProxy.getService(IVoicePlugin::class.java)
            // Talk mode 1 stops the speaker. Any other mode tries to start it once the
            // record-audio permission is present.
            if (microphone.talkMode == 1) {
                OperateManagerProvider.getInstance().stopSpeaker()
            } else {
                val isHasPermission = PermissionUtils.hasPermission(
                    context, Manifest.permission.RECORD_AUDIO
                )
                // Without permission, the icon is set to closed and permission is requested. The
                // tap then ends, so granting permission does not start the speaker; the user has
                // to tap again.
                if (!isHasPermission) {
                    mic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.friends_room_ic_iv_mic_close))
                    val observable =
                        SkeletonDI.appCmp().permissionManager.setSettingsMessage("无法获取麦克风数据, 请在手机应用权限管理中打开猎游App的麦克风权限")
                            .requestPermissions(activity, Manifest.permission.RECORD_AUDIO)
                    observable.subscribeBy(onNext = { })
                    return@setOnClickListener
                }
                OperateManagerProvider.getInstance().startSpeaker()
            }
        }
    }

    override fun setHatOperate(member: VoiceRoomOperateEntity) {
        makeFriendRoomPresenter.getOperateManager()?.clickOperate(14, member) { code, msg ->
            val type = code / 10000
            val subType = code % 10000
            if (type == 20 && subType == 0) {
                Log.d("PPTing", "点击抱用户下麦成功")
            } else if (type == 20) {
                showToast(msg)
            }
        }
    }

    override fun startHatAnim() {
        // Every seat's state is cleared before the hat manager is enabled. enableHat runs this
        // first and then moves the progress bar to step 1.
        for (seatView in seatViews) {
            seatView.clearState()
        }
        hatManager?.enable(true)
    }

    override fun enableHat() {
        startHatAnim()
        fakeMakeFriendProgress.setProgressStatus(1)
        hideHatList()
    }

    override fun setHatLevel(value: Int) {
        // Any running countdown is stopped before the new one starts, so ticks from an older one
        // do not mix in. The progress bar moves to step 2.
        countDownManager.stop()
        countDownManager.startCountdown(value)
        fakeMakeFriendProgress.setProgressStatus(2)
    }

    override fun finishHatRound() {
        // Step 3 ends the round, and the countdown stops. onFinish is called directly so the label
        // drops its remaining-time text.
        fakeMakeFriendProgress.setProgressStatus(3)
        countDownManager.stop()
        onFinish()
    }

    override fun showFavorMatches(
        data: List<FavorRoomMatchEntity>
    ) {
        // Matches are queued only in activity mode 1. A popup is opened only when none is showing;
        // otherwise the new entries wait for the dismiss chain.
        if (VoiceRoomManager.getRoomInfoManager().getActivityMode() == 1) {
            mMatchData.addAll(data)
            if (!isMatchDialogShowing) {
                reapplyReverb()
            }
        }
    }

    fun reapplyReverb() {
        // Nothing happens when isVisibleState() is true, when there is no activity or decor view,
        // or when the queue is empty. Entries then stay queued for the next call.
        if (!isVisibleState() && activity != null) {
            val window = activity?.window
            val decorView = window?.decorView
            if (decorView == null || mMatchData.isEmpty()) {
                return
            }
            if (VoiceRoomManager.getRoomInfoManager().getActivityMode() == 1) {
                activity?.let {
                    isMatchDialogShowing = true
                    BlurDialogFragment.show(
                        it,
                        mMatchData[0],
                        DialogInterface.OnDismissListener {
                            // On dismiss, the head entry is removed and the next one is shown at
                            // once, so a queue of three entries produces three popups, one after
                            // another.
                            isMatchDialogShowing = false
                            if (mMatchData.size >= 1) {
                                mMatchData.removeAt(0)
                                if (mMatchData.size >= 1) {
                                    reapplyReverb()
                                }
                            }
                        })
                }
            }
        }
    }

    fun updateSeatCount(count: Int) {}

    override fun setHatCount(count: Int?) {
        // A null count is shown as progress status 0.
        fakeMakeFriendProgress.setProgressStatus(
            count ?: 0
        )
    }

    override fun disableHat() {
        // The lineup dialog opens only while the fragment is added, because it uses
        // childFragmentManager. setHatStatus below calls the same dialog without this check.
        if (isAdded) {
            VoiceRoomLineUpDialog.show(childFragmentManager, this, 3)
        }
    }

    override fun setHatStatus(status: Int) {
        VoiceRoomLineUpDialog.show(childFragmentManager, this, 3, status)
    }

    override fun getMaxSeatCount(): Int {
        // The current tab from the host's VoiceRoomInfoView is used as the value, or 0 when none
        // is attached.
        return operatePresenter?.getCurrentTab() ?: 0
    }

    override fun resetHat() {
        // The host mic is refreshed only when it goes from hidden to visible, so repeated calls do
        // not post the guide again. The guide is posted after layout and shown while the
        // preference key is unset.
        if (VoiceRoomManager.getRoomInfoManager().isHostOnline()) {
            if (iv_host_mic.visibility != View.VISIBLE) {
                iv_host_mic?.visibility = View.VISIBLE
                updateMicIcon(iv_host_mic)
                iv_host_mic?.post {
                    if (context != null) {
                        if (!SkeletonDI.appCmp().preferenceManager.get(RoomGuideManager.HOST_MIC_GUIDE_KEY, false)) {
                            RoomGuideManager(context).showHostMicGuide()
                        }
                    }
                }
            }
        } else {
            iv_host_mic?.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VoiceRoomMikeEvent) {
        val seatModel = makeFriendRoomPresenter.createSeatModel()
        val bid = SkeletonDI.appCmp().accountManager.accountBid
        // Seat status 1 gets one message, and 2..10 get another. Any other value, such as a user
        // who is not seated, shows nothing.
        val seatIndex: Int = seatModel.getSeatStatusOf(bid)
        if (seatIndex == 1) {
            SkeletonDI.appCmp().toastManager.show("老板位被设置关麦了")
        } else if (2 <= seatIndex && 10 >= seatIndex) {
            SkeletonDI.appCmp().toastManager.show("该位置被设置关麦了")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VoiceRoomGiftBoxEvent) {
        // When the box is finished, the count is hidden, the countdown text shows 领取完毕 in
        // color_69, the gift box is refreshed and the flash is hidden. When it is not finished, a
        // positive count shows the number; zero shows the countdown text in white with no flash.
        if (event.isFinish) {
            gift_box_num?.visibility = View.GONE
            gift_box_text?.visibility = View.GONE
            gift_box_text_countdown?.visibility = View.VISIBLE
            gift_box_text_countdown
                ?.let { ViewUtils.setTextColor(it, ResourceHelper.getColor2(R.color.color_69)) }
            gift_box_text_countdown?.text = "领取完毕"
            GiftBoxManager.getInstance().refreshGiftBox()
            GiftBoxFlashHelper.getInstance().setFlashVisibility(icon_flash_bg, View.GONE)
        } else {
            if (event.waitReceiveNumber > 0) {
                showMessage("${event.waitReceiveNumber}")
            } else {
                gift_box_num?.visibility = View.GONE
                gift_box_text?.visibility = View.GONE
                gift_box_text_countdown?.visibility = View.VISIBLE
                gift_box_text_countdown
                    ?.let { ViewUtils.setTextColor(it, ResourceHelper.getColor2(R.color.white)) }
                GiftBoxFlashHelper.getInstance().setFlashVisibility(icon_flash_bg, View.GONE)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VoiceRoomGiftEvent) {
        // A positive type opens the coupon gift dialog with the info. Otherwise the info is shown
        // as a toast, and only when it is non-empty.
        if (event.type > 0) {
            SkeletonDI.appCmp().getDialogManagerHolder().getDialogManager().showCouponGiftDialog(fragmentManager, event.info)
        } else {
            if (!event.info.isNullOrEmpty()) {
                SkeletonDI.appCmp().toastManager.show(event.info)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: IntimateDialogEvent) {
        // Nothing is shown for a member whose nobility allows staying invisible in voice rooms.
        val isHide = makeFriendRoomPresenter.createSeatModel().getOperateEntity(event.userID)
            ?.getRoomMemberEntity()?.nobilityInfo?.allowInvisibleInVoiceRoom == 1
        if (isHide) {
            return
        }
        // The dialog is shown at most once per ten seconds. The daemon Timer clears introTimer on
        // its own thread when the pause ends, and events that arrive before then are dropped.
        if (introTimer == null) {
            showIntimateDialog(event.name, event.portraits, event.level)
            introTimer = Timer(true)
            introTimer?.schedule(object : TimerTask() {
                override fun run() {
                    introTimer = null
                }
            }, 10000)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: IntimateDialogLoadingEvent) {
        // Level 3 and above always shows the dialog and restarts the ten-second pause. The old
        // timer is cancelled and a new one takes its place.
        if (event.level >= 3) {
            showIntimateDialog(event.name, event.portraits, event.level)
            introTimer?.cancel()
            val timer = Timer(true)
            introTimer = timer
            timer.schedule(object : TimerTask() {
                override fun run() {
                    Handler(Looper.getMainLooper()).post {
                        // The field is cleared on the main thread, and only if it still holds this
                        // timer. A newer timer started in the meantime therefore keeps its pause.
                        if (introTimer === timer) {
                            introTimer = null
                        }
                    }
                }
            }, 10000)
        }
    }

    fun updateMicIcon(imageView: ImageView) {
        val microphone: IVoicePlugin = CoreProxy.getService(IVoicePlugin::class.java)
        // In talk mode 1 the icon is closed while RoomPlugin reports the user in a room, and open
        // otherwise. Any other talk mode always shows the closed icon.
        if (microphone.talkMode == 1) {
            val engine = CoreProxy.getService(RoomPlugin::class.java)
            if (engine.isInRoom) {
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.friends_room_ic_iv_mic_close))
            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.fridens_room_ic_iv_mic_open))
            }
        } else {
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.friends_room_ic_iv_mic_close))
        }
    }

    override fun clearSelection() {
        val hostMic = iv_host_mic
        // Only mic buttons that are currently visible are refreshed, so hidden ones keep their old
        // icon until they are shown again.
        if (hostMic != null && hostMic.getVisibility() == View.VISIBLE) {
            updateMicIcon(iv_host_mic)
        }
        val mic = iv_mic
        if (mic != null && mic.getVisibility() == View.VISIBLE) {
            updateMicIcon(iv_mic)
        }
    }

    override fun onLoadStart() {
        // The presenter's data source, room info and receiver calls are made before
        // super.onLoadStart. After that, every guest seat gets a SeatMenuClickListener bound to
        // this fragment.
        makeFriendRoomPresenter.initDataSource()
        makeFriendRoomPresenter.getFavorRoomInfo()
        makeFriendRoomPresenter.getHeadSetReceiver()
        super.onLoadStart()
        for (seatView in seatViews) {
            seatView.setOnClickListener(SeatMenuClickListener(this))
        }
    }

    @Deprecated("交友房不需要实现")
    override fun updateRank(queueStatus: Int, queueType: Int) {
        // Passes the call to the base class without change.
        super.updateRank(queueStatus, queueType)
    }

    @Deprecated("交友房不需要实现")
    fun showTimeCount() {}

    @Deprecated("交友房不需要实现")
    override fun showBidder(timeCountText: String) {
    }

    @Deprecated("交友房不需要实现")
    override fun updateBid(index: Int, seconds: Int) {}

    @Deprecated("交友房不需要实现")
    fun onSeatBidChanged(index: Int, bid: String) {
    }

    @Deprecated("交友房不需要实现")
    override fun updateSeatState(index: Int, state: Int) {}

    @Deprecated("交友房不需要实现")
    override fun updateSeatValue(index: Int, value: Int, type: Int) {}

    @Deprecated("非通用房不需要实现")
    override fun startAuction() {}

    @Deprecated("非通用房不需要实现")
    override fun showAuctionResult(entity: HunterVoiceRoomAuctionEntity?, gift: GiftEntity?) {}

    companion object {
        const val CHOOSE_NEXT_KEY = "KEY_IS_VOICE_ROOM_SET_NOT_REMAIN_TO_CHOOSE_NEXT"
        const val CHOOSE_FAVOR_KEY = "KEY_IS_VOICE_ROOM_SET_NOT_REMAIN_TO_CHOOSE_FAVOR"
        /**
         * Equals the offset subtracted from room seat indexes to reach seatViews positions.
         */
        const val SEAT_OFFSET = 2

        fun newInstance(): MakeFriendVoiceRoomFragment {
            val fragment = MakeFriendVoiceRoomFragment()
            // An empty arguments bundle is attached, so arguments is never null for this fragment.
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
