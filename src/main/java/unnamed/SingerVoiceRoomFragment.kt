/*
 * Drives the seat area, bottom buttons and gift banner of a singer-style voice room, reading room
 * state from VoiceRoomManager and acting through GiftPresenter and the host activity. In onAttach
 * the host activity is cast to the two callback interfaces held in operatePresenter and
 * memberListPresenter. EventBus events arrive on the main thread and lead to resetState, seat
 * refreshes, toasts and dialogs. setSeatInfo routes position 0 to the host seat, 1 to the boss
 * seat, 2 to the singer seat and 3 to 8 to six guest seats, and refreshSeatList uses the same
 * mapping for speaking animations. Guest updates index into the view lists that initPresenter
 * fills, so they depend on it having run.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomGiftBoxEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.IntimateDialogEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.IntimateDialogLoadingEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.VoiceRoomUpdateUIEvent
import com.privetix.hunter.voicerecptionhall.view.activity.SingerHotSongActivity
import com.privetix.hunter.voicerecptionhall.view.widget.FaceSeatView
import com.privetix.skeleton.modules.gift.entity.MineGiftEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBaseInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomGiftLineEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.event.VoiceRoomGiftEvent
import com.privetix.skeleton.modules.voicereceptionhall.entity.event.VoiceRoomMikeEvent
import com.valnetec.voiceroom.audio.plugin.IVoicePlugin
import com.hh.app.room.seat.SeatView
import com.hh.core.entity.info.RoomInfo
import com.hh.core.entity.info.SeatInfo
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.voicehall_fragment_singer_voice_room.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SingerVoiceRoomFragment : BaseVoiceRoomFragment(), GiftListView2 {

    /**
     * Holds the host activity as a VoiceRoomInfoView. It is null when the activity does not
     * implement that type, and again after onDetach or onDestroy.
     */
    private var operatePresenter: VoiceRoomInfoView? = null
    /**
     * Holds the host activity as a MemberListPresenter, or null when it is not one. getDataSource
     * and isStateActive read it.
     */
    private var memberListPresenter: MemberListPresenter? = null
    /**
     * Set by VoiceRoomUpdateUIEvent. The next setSeatInfo call that passes its guards runs
     * resetState once and then clears the flag.
     */
    private var needUpdate = false
    /**
     * Throttle shared by both intimacy-dialog handlers. While it is non-null, IntimateDialogEvent
     * shows nothing, and each handler schedules it to be cleared after 10 seconds.
     */
    private var timer: Timer? = null
    /**
     * Attached in onViewCreated and also returned by createBasePresenter, so the base class and
     * this fragment share one instance.
     */
    val presenter = GiftPresenter()

    /**
     * Set to true when setStateVisible(true) hides the gift banner, and setLoading(true) then
     * leaves the banner hidden. showGiftLine and setStateVisible(false) set it back to false.
     */
    private var giftRecordClosed = false

    /**
     * Filled in initPresenter with seat_singer at index 0 and the six custom seats at indices 1 to
     * 6. The four lists below hold six entries each, so custom seat i pairs with entry i - 1 of
     * seatLayouts, seatNameViews, seatPosViews and faceSeatViews.
     */
    private val seatViews = mutableListOf<SeatView>()
    private val logTag = "SingerVoiceRoomFragment"
    private val seatLayouts = mutableListOf<LinearLayout>()
    private val seatNameViews = mutableListOf<TextView>()
    private val seatPosViews = mutableListOf<TextView>()
    private val faceSeatViews = mutableListOf<FaceSeatView>()

    override fun getBinder(): VoiceRoomView {
        return getRoomView() as VoiceRoomView
    }

    override fun getTagName(): String {
        return logTag
    }

    override fun getLayoutId(): Int {
        return R.layout.voicehall_fragment_singer_voice_room
    }

    /**
     * If the host does not implement an interface, the matching field stays null. Uses in this
     * class reach these fields through safe calls or safe casts.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        operatePresenter = context as? VoiceRoomInfoView
        memberListPresenter = context as? MemberListPresenter
    }

    override fun onDetach() {
        super.onDetach()
        operatePresenter = null
        memberListPresenter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The check keeps the fragment from being registered twice. onDestroyView unregisters it
        // with the same check.
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this)
        }
        // The presenter gets this fragment as its view, through getPresenterManager, before any
        // click listeners are wired.
        presenter.attachView(getPresenterManager(), this)
        onInitViews()
    }

    /**
     * Each setup helper below attaches one click listener, whatever its name says. The gift record
     * text opens the all-gifts dialog in the child fragment manager, and the last step restores or
     * requests the banner.
     */
    override fun onInitViews() {
        super.onInitViews()
        setupHotSongButton()
        hideHatList()
        bindHostMicListener()
        openHatPanel()
        closeHatPanel()
        setupOrderSongClick()
        setupSongSizeClick()
        reapplyReverb()
        getRocketDataHolder()
        setFaceIcon(R.drawable.voice_room_ic_face_singer)
        tv_gift_record_list.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                SingerAllGiftDialog.show(childFragmentManager)
            }
        })
        initBannerAndList()
    }

    private fun initBannerAndList() {
        // A gift line cached in the singer room manager is shown again at once. With no cached
        // line, the presenter's getThreadManager call runs instead.
        if (VoiceRoomManager.getSingerRoomInfoManager()?.getLastGiftLine() != null) {
            VoiceRoomManager.getSingerRoomInfoManager()?.getLastGiftLine()?.let {
                showGiftLine(it)
            }
        } else {
            presenter.getThreadManager()
        }
    }

    private fun showRoomDetailDialog() {
        // The room id comes from the base info and is put into the bundle even when it is null.
        val bundle = Bundle()
        bundle.putString(SingerRoomNoticeDialog.roomIdKey, getBaseInfo()?.voiceRoom?.roomId)
        activity?.supportFragmentManager?.let {
            SingerRoomNoticeDialog.show(it, bundle)
        }
    }

    /**
     * Rebuilds the bottom button row. The host mic, mic, mic-down and waiting buttons are hidden
     * first, then one branch shows what fits the room state. Synchronized on this instance
     * together with setSeatInfo, so the two never run at the same time. It returns early when
     * isVisibleState() is true or the activity is gone or finishing.
     */
    @Synchronized
    override fun resetState() {
        super.resetState()
        if (isVisibleState()) {
            return
        }
        val mActivity = activity
        if (mActivity == null || mActivity.isFinishing) {
            return
        }
        // Result of the seat plugin's isSeatLocked for the current user id. It decides between the
        // locked layouts and the normal ones below.
        var seatIsLock = CoreProxy.getService(SeatPlugin::class.java).isSeatLocked(AppUtils.getUid())
        var hostOnline = VoiceRoomManager.getRoomInfoManager().isHostOnline()
        var superManagerOnline = VoiceRoomManager.getRoomInfoManager().isSuperManager()
        // True exactly when neither the host nor the super manager is online, which is the only
        // case in which the final else branch runs.
        val showHatFlag = when (!hostOnline && !superManagerOnline) {
            true -> true
            false -> false
        }

        var isVip = SkeletonDI.appCmp().accountManager.isVip()
        var micLineUpCount = VoiceRoomManager.getRoomInfoManager().getMicLineUpCount()

        val accountBid = SkeletonDI.appCmp().accountManager.accountBid
        var inMicLineUp = VoiceRoomManager.getRoomInfoManager().isInMicLineUp(accountBid)

        var singerUserCount = VoiceRoomManager.getRoomInfoManager().getSingerUserCount()

        val bid = SkeletonDI.appCmp().accountManager.accountBid
        var isSinger = VoiceRoomManager.getRoomInfoManager().isSinger(bid)

        // Waiting total for the left button. With 2 singers and 3 users in the mic line-up it is
        // 5, shown as the number above a second text line. A total of 0 shows the fixed list label
        // instead.
        var totalCount = VoiceRoomManager.getRoomInfoManager().getSingerUserCount() + VoiceRoomManager.getRoomInfoManager().getMicLineUpCount()
        hide(iv_left_btn_host_mic)
        hide(iv_mic)
        hide(iv_mic_down)
        hide(tv_left_btn_one)
        // Branches are checked in priority order: host online, then super manager online, then
        // neither. Only the last branch also adds manager or viewer controls.
        if (hostOnline) {
            showHostWaiting(seatIsLock, totalCount)
        } else if (superManagerOnline) {
            if (seatIsLock) {
                setCountdown(totalCount)
            } else {
                updateSingerButtons(isSinger, singerUserCount, totalCount, micLineUpCount, inMicLineUp)
            }
        } else {
            if (showHatFlag) {
                hide(tv_left_btn_one)
                // A locked seat shows the two mic buttons. Otherwise VIP users see the queue
                // status and everyone else only the song count.
                if (seatIsLock) {
                    showSingerLineButtons()
                } else if (isVip) {
                    showSingerQueueStatus(isSinger, singerUserCount, inMicLineUp, micLineUpCount)
                } else {
                    showSongCount(isSinger, singerUserCount)
                }
            }
            // This check reads host or privileged status, which is separate from the online flags
            // above.
            if (VoiceRoomManager.getRoomInfoManager().isHost() || VoiceRoomManager.getRoomInfoManager().isPrivileged()) {
                showManagerControls()
            } else {
                showViewerControls()
            }
        }
    }

    /**
     * Hides the line-up position views first. The song count then appears only for a singer with a
     * positive count; in every other case the order-song icon returns.
     */
    private fun showSongCount(
        isSinger: Boolean, count: Int) {
        setupAdPager()

        if (isSinger && count > 0) {
            tv_song_size.text = count.toString()
            setSongSizeVisible(visible = true)
        } else {
            setSongSizeVisible(visible = false)
        }
    }

    /**
     * A singer sees their singer count. A user in the mic line-up sees micLineUpCount on the
     * position button. Anyone else gets position 0, which shows the join label.
     */
    private fun showSingerQueueStatus(
        isSinger: Boolean,
        singerCount: Int,
        inMicLineUp: Boolean,
        micLineUpCount: Int
    ) {
        if (isSinger) {
            // The order icon is hidden and the count shown here before setSongSizeVisible repeats
            // the same change and refreshes the rank tags.
            hide(iv_order_song)
            show(tv_song_size)
            tv_song_size.text = singerCount.toString()
            setSongSizeVisible(visible = true)
            setupAdPager()
            return
        }

        if (inMicLineUp) {
            hideSongQueueViews()
            setHatPosition(micLineUpCount)
            return
        }

        setSongSizeVisible(visible = false)
        setHatPosition(0)
    }

    /**
     * Example: a singer with count 3, totalCount 7, micLineUpCount 4 and in the line-up sees 3 on
     * the song size, 7 on the waiting button and 4 on the position button. If not in the line-up,
     * the position button shows 0, which is the join label.
     */
    private fun updateSingerButtons(
        isSinger: Boolean,
        singerCount: Int,
        totalCount: Int,
        micLineUpCount: Int,
        inMicLineUp: Boolean
    ) {
        if (isSinger && singerCount > 0) {
            tv_song_size.text = singerCount.toString()
            setSongSizeVisible(visible = true)
        } else {
            // The text is cleared as well as hidden, so a stale count cannot reappear when the
            // view is shown again.
            tv_song_size.text = ""
            setSongSizeVisible(visible = false)
        }

        show(tv_left_btn_one)
        tv_left_btn_one.text =
            if (totalCount > 0) "$totalCount\n等候" else "等待列表"

        val hatPos = if (micLineUpCount > 0 && inMicLineUp) micLineUpCount else 0
        setHatPosition(hatPos)
    }

    /**
     * Used when the seat is locked while a super manager is online. Song queue and position views
     * go away, and only the waiting button with the total remains.
     */
    private fun setCountdown(totalCount: Int) {
        hideSongQueueViews()
        setupAdPager()
        show(tv_left_btn_one)
        tv_left_btn_one.text = if (totalCount > 0) "$totalCount\n等候" else "等待列表"
    }

    /**
     * phase is the lock flag from resetState and loopCount the waiting total. The host mic button
     * appears only when phase is true.
     */
    private fun showHostWaiting(phase: Boolean, loopCount: Int) {
        if (phase) {
            showHatList()
        }

        show(tv_left_btn_one)
        hideSongQueueViews()
        setupAdPager()

        tv_left_btn_one.text = if (loopCount > 0) "$loopCount\n等候" else "等待列表"
    }

    /**
     * INVISIBLE keeps the layout space of the position button, queue layout and order icon, while
     * the song count views are set to GONE. The mic icon shows the closed drawable unless talk
     * mode is 1 and the room plugin reports not being in the room.
     */
    private fun showSingerLineButtons() {
        makeInvisible(tv_left_btn_two)
        makeInvisible(singerHunterLineQueueLayout)
        makeInvisible(iv_order_song)
        hide(tv_song_size)
        hide(songSizeLayout)
        show(iv_mic)
        show(iv_mic_down)
        val voicePlugin: IVoicePlugin = CoreProxy.getService(IVoicePlugin::class.java)
        if (voicePlugin.getTalkMode() == 1) {
            if (CoreProxy.getService(RoomPlugin::class.java).isInRoom()) {
                iv_mic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.friends_room_ic_iv_mic_close))
            } else {
                iv_mic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.fridens_room_ic_iv_mic_open))
            }
        } else {
            iv_mic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.friends_room_ic_iv_mic_close))
        }
    }

    private fun openHatPanel() {
        // A tap on iv_mic_down asks the presenter to refresh the member role.
        iv_mic_down.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                presenter.refreshMemberRole()
            }
        })
    }

    private fun closeHatPanel() {
        // iv_mic taps go to MicClickListener, which receives this fragment.
        iv_mic.setOnClickListener(MicClickListener(this))
    }

    private fun showHatList() {
        show(iv_left_btn_host_mic)
        // The empty-view call is posted to the button, so it runs on a later main-loop turn after
        // the button was made visible.
        iv_left_btn_host_mic.post {
            operatePresenter?.showEmptyView()
        }
        // Uses the same talk-mode and in-room rule as showSingerLineButtons, applied to the host
        // mic button.
        val voicePlugin: IVoicePlugin = CoreProxy.getService(IVoicePlugin::class.java)
        if (voicePlugin.getTalkMode() == 1) {
            if (CoreProxy.getService(RoomPlugin::class.java).isInRoom()) {
                iv_left_btn_host_mic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.friends_room_ic_iv_mic_close))
            } else {
                iv_left_btn_host_mic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.fridens_room_ic_iv_mic_open))
            }
        } else {
            iv_left_btn_host_mic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.friends_room_ic_iv_mic_close))
        }
    }

    private fun hideHatList() {
        // Wires ll_play_intro to the room notice dialog. Taps that ClickGuard flags as fast
        // repeats within 1000 ms are ignored.
        ll_play_intro.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!ClickGuard.isFastDoubleClickById(view.id, 1000)) {
                    showRoomDetailDialog()
                }
            }
        })
    }

    private fun setupHotSongButton() {
        ll_hot_song.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!ClickGuard.isFastDoubleClickById(view.id, 1000)) {
                    val hostActivity = activity
                    if (hostActivity != null) {
                        val roomId = getBaseInfo()?.voiceRoom?.roomId ?: ""
                        // Started from the host activity with request code 10012, so the result is
                        // delivered to the activity, not to this fragment. An unknown room id is
                        // sent as an empty string.
                        hostActivity.startActivityForResult(SingerHotSongActivity.createIntent(hostActivity, roomId, ""), 10012)
                    }
                }
            }
        })
    }

    private fun bindHostMicListener() {
        iv_left_btn_host_mic.setOnClickListener(MicToggleClickListener(this))
    }

    private fun setupSongSizeClick() {
        // A tap on the song count opens the line-up dialog on type 2 through switchTab, with a 500
        // ms repeat guard.
        tv_song_size.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!ClickGuard.isFastDoubleClickById(view.id, 500)) {
                    switchTab(2)
                }
            }
        })
    }

    private fun setupOrderSongClick() {
        // The order-song icon hands its taps to SingerRoomClickListener with this fragment.
        iv_order_song.setOnClickListener(SingerRoomClickListener(this))
    }

    private fun reapplyReverb() {
        // tv_left_btn_one, the waiting button, opens line-up type 3 through switchTab.
        tv_left_btn_one.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!ClickGuard.isFastDoubleClickById(view.id, 500)) {
                    switchTab(3)
                }
            }
        })
    }

    private fun getRocketDataHolder() {
        // tv_left_btn_two, the position button, hands its taps to SeatLockClickListener.
        tv_left_btn_two.setOnClickListener(SeatLockClickListener(this))
    }

    /** The singer room opens its own line-up dialog: 1 the mic queue, 2 the song queue, 3 both waiting lists. */
    override fun switchTab(tab: Int) {
        updateSeatState2(tab, 1)
    }

    /**
     * Builds the SingerLineUpDialog arguments from the two types. The third create argument is
     * fixed at -100 here, while showSeatBadge passes its silentm value. Nothing is shown when the
     * fragment has no activity.
     */
    fun updateSeatState2(lineUpType: Int, selectedType: Int) {
        val bundle = Bundle()
        bundle.putInt(SingerLineUpDialog.lineUpTypeKey, lineUpType)
        bundle.putInt(SingerLineUpDialog.selectedTypeKey, selectedType)
        activity?.supportFragmentManager?.let {
            SingerLineUpDialog.create(bundle, this, -100)
                .show(it, "VoiceRoomSingerLineUpDialog")
        }
    }

    /**
     * Opens the same dialog as updateSeatState2, but stores seatIndex as the line-up type and
     * roleMode as the selected type.
     */
    override fun showSeatBadge(seatIndex: Int, roleMode: Int, silentm: Int) {

        var bundle = Bundle()
        bundle.putInt(SingerLineUpDialog.lineUpTypeKey, seatIndex)
        bundle.putInt(SingerLineUpDialog.selectedTypeKey, roleMode)
        activity?.supportFragmentManager?.let {
            SingerLineUpDialog.create(bundle, this, silentm)
                .show(it, "VoiceRoomSingerLineUpDialog")
        }
    }

    /**
     * Appends to the seat view lists, sizes every seat and wires seat clicks. Other methods index
     * into these lists by seat position.
     */
    override fun initPresenter() {
        // 初始化麦序信息
        var locationIndexHolder = 0
        seatViews.add(seat_singer)
        seatViews.add(seat_custom_1)
        seatViews.add(seat_custom_2)
        seatViews.add(seat_custom_3)
        seatViews.add(seat_custom_4)
        seatViews.add(seat_custom_5)
        seatViews.add(seat_custom_6)


        seatLayouts.add(seat_custom_1_ll)
        seatLayouts.add(seat_custom_2_ll)
        seatLayouts.add(seat_custom_3_ll)
        seatLayouts.add(seat_custom_4_ll)
        seatLayouts.add(seat_custom_5_ll)
        seatLayouts.add(seat_custom_6_ll)


        seatNameViews.add(seat_custom_1_tv_name)
        seatNameViews.add(seat_custom_2_tv_name)
        seatNameViews.add(seat_custom_3_tv_name)
        seatNameViews.add(seat_custom_4_tv_name)
        seatNameViews.add(seat_custom_5_tv_name)
        seatNameViews.add(seat_custom_6_tv_name)

        seatPosViews.add(seat_custom_1_tv_pos)
        seatPosViews.add(seat_custom_2_tv_pos)
        seatPosViews.add(seat_custom_3_tv_pos)
        seatPosViews.add(seat_custom_4_tv_pos)
        seatPosViews.add(seat_custom_5_tv_pos)
        seatPosViews.add(seat_custom_6_tv_pos)

        faceSeatViews.add(iv_face_1)
        faceSeatViews.add(iv_face_2)
        faceSeatViews.add(iv_face_3)
        faceSeatViews.add(iv_face_4)
        faceSeatViews.add(iv_face_5)
        faceSeatViews.add(iv_face_6)

        // The counter makes index 0, seat_singer, the large seat: row 82, head 54, size 60, max
        // width 125. The six custom seats get head 44 in a 54 by 44 box with -4 top and bottom
        // offsets. scaleByDensity runs after the raw values are set.
        for (seatView in seatViews) {

            when (locationIndexHolder++) {
                0 -> {
                    seatView.configs.rowHeight = 82
                    seatView.configs.headHeight = 54
                    seatView.configs.size = 60
                    seatView.configs.maxWidth = 125
                    seatView.configs.scaleByDensity()
                }
                else -> {
                    seatView.configs.headHeight = 44
                    seatView.configs.topOffset = -4
                    seatView.configs.bottomOffset = -4
                    seatView.configs.width = 54
                    seatView.configs.height = 44
                    seatView.configs.rowHeight = 64
                    seatView.configs.scaleByDensity()
                }
            }
        }

        // Host and boss use the small-seat box with width 55 and max width 125. Only the host also
        // sets spacing 8.
        seat_host.configs.headHeight = 44
        seat_host.configs.width = 55
        seat_host.configs.height = 44
        seat_host.configs.spacing = 8
        seat_host.configs.topOffset = -4
        seat_host.configs.bottomOffset = -4
        seat_host.configs.maxWidth = 125
        seat_host.configs.rowHeight = 64
        seat_host.configs.scaleByDensity()

        seat_boss.configs.headHeight = 44
        seat_boss.configs.width = 55
        seat_boss.configs.height = 44
        seat_boss.configs.topOffset = -4
        seat_boss.configs.bottomOffset = -4
        seat_boss.configs.rowHeight = 64
        seat_boss.configs.maxWidth = 125
        seat_boss.configs.scaleByDensity()
        // 点击监听
        seat_host
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Taps do nothing unless the current user is on a mic. When they are, a tap
                    // that passes the repeat guard opens the member dialog.
                    if (!isSelfOnMic()) {
                        return
                    }

                    if (!ClickGuard.isFastDoubleClickById(view.id, 1000)) {
                        presenter.operateManager?.showMemberDialog()
                    }
                }
            })

        // 点击事件
        seat_boss
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (!isSelfOnMic()) {
                        return
                    }

                    // Entry 1 of presenter.seats is the boss seat. If the room has no operate
                    // entity for its uid, a new empty VoiceRoomOperateEntity is filled and used
                    // instead.
                    var locationIndexHolder = presenter.seats[1] as SeatInfo
                    var operateEntity =
                        VoiceRoomManager.getRoomInfoManager()
                            .getOperateEntityByUid(locationIndexHolder.uid)
                    if (operateEntity == null) {
                        operateEntity = VoiceRoomOperateEntity()
                    }
                    fillOperateEntity(locationIndexHolder, 1, operateEntity)
                    // An occupied seat sends code 18, and an empty seat sends 16 for status 1 or
                    // 17 for status 2. Any other status sends nothing.
                    if (locationIndexHolder.uid > 0) {
                        presenter.operateManager?.clickOperate(18, operateEntity)
                    } else if (locationIndexHolder.seatStatus == 1) {
                        presenter.operateManager?.clickOperate(16, operateEntity)
                    } else if (locationIndexHolder.seatStatus == 2) {
                        presenter.operateManager?.clickOperate(17, operateEntity)
                    }
                }
            })

        var listenerIndex = 0

        // seat_singer at index 0 gets SeatViewClickListener built with its own view. Each custom
        // seat gets its own SeatItemClickListener instance.
        for (seatView in seatViews) {
            when (listenerIndex++) {
                0 -> seatView.setOnClickListener(SeatViewClickListener(seatView, this))
                else -> seatView.setOnClickListener(
                    SeatItemClickListener(
                        this
                    )
                )
            }
        }
    }

    override fun refreshRoom() {
        // Posted to seat_custom_1, so the position is read on a later main-loop turn.
        // getLocationOnScreen overwrites the array's starting values, and only the y value goes to
        // setRoomStatus, and only while the activity is alive.
        seat_custom_1.post {
            val location = intArrayOf(1, 2)
            val hostActivity = activity
            if (hostActivity != null && !hostActivity.isFinishing) {
                seat_custom_1?.getLocationOnScreen(location)
                Logger2.info("seatdebug", "CommonVoiceRoomFragment.initSeatViews y == " + location[1])
                operatePresenter?.setRoomStatus(location[1])
            }
        }
    }

    /**
     * true shows both seat rows, hides the spacer and brings back the banner unless
     * giftRecordClosed is set. The message list then gets a top margin of 190 dp, or 172 dp when
     * the banner is GONE. false hides rows and banner, sets the margin to 0 and scrolls the list
     * to the end after 100 ms.
     */
    override fun setLoading(visible: Boolean) {
        if (visible) {
            ll_seat_1?.visibility = View.VISIBLE
            ll_seat_2?.visibility = View.VISIBLE
            view_distance?.visibility = View.GONE
            if (!this.giftRecordClosed) {
                fl_gift_record?.visibility = View.VISIBLE
            }
            val layoutParams = rv_message_list?.layoutParams as? ViewGroup.MarginLayoutParams
            val defaultMargin = DensityUtils.dpToPx(context, 190.0f)
            val giftRecordLayout = fl_gift_record
            val topMargin = if (null != giftRecordLayout) {
                if (View.GONE == giftRecordLayout.visibility) DensityUtils.dpToPx(
                    context,
                    172.0f
                ) else defaultMargin
            } else defaultMargin
            if (layoutParams != null) {
                layoutParams.topMargin = topMargin
            }
        } else {
            ll_seat_1?.visibility = View.GONE
            ll_seat_2?.visibility = View.GONE
            view_distance?.visibility = View.VISIBLE
            fl_gift_record?.visibility = View.GONE

            val layoutParams = rv_message_list?.layoutParams as? ViewGroup.MarginLayoutParams
            if (layoutParams != null) {
                layoutParams.topMargin = 0
            }

            this.scrollToBottom(100L)
        }
    }

    override fun showGiftLine(gift: VoiceRoomGiftLineEntity) {
        super.showGiftLine(gift)
        // The line is stored in the singer room manager before the context check, so
        // initBannerAndList can restore it even when no view is attached now.
        giftRecordClosed = false
        VoiceRoomManager.getSingerRoomInfoManager()?.setGiftLine(gift)
        if (null == getContext()) {
            return
        }
        // The line on screen is kept in the text view's tag. A new line with an older createTime
        // is ignored, an equal or later one replaces it, and a missing time counts as 0. Example:
        // shown 1500, new 1200 is dropped; new 1500 or 1600 is shown.
        val oldGiftLine = tv_gift_record_list.tag
        if (null != oldGiftLine && oldGiftLine is VoiceRoomGiftLineEntity) {
            val timeOld = oldGiftLine.extraCrtl?.createTime ?: 0L
            val timeNew = gift.extraCrtl?.createTime ?: 0L

            if (timeOld > timeNew) {
                return
            }
        }

        fl_gift_record.visibility = View.VISIBLE

        var hitCountStr = ""
        val batterCount = gift.extraCrtl?.batterCount ?: 0L
        // The combo suffix appears only when batterCount is above 1. Sender and target names are
        // cut to their first 5 characters.
        if (batterCount > 1L) {
            hitCountStr = "（连送x" + gift.extraCrtl?.batterCount + "）"
        }
        val builder = SpannableTextBuilder()
        builder.appendText(gift.sendGift?.sendNickName?.take(5) ?: "", R.color.c_ff2741)
        builder.appendText(" 送给", R.color.white)
        builder.appendText(
            " " + (gift.sendGift?.targetShowName?.take(5) ?: ""),
            R.color.c_ff2741
        )
        builder.appendText(" " + (gift.gift?.giftName ?: "") + "x" + gift.sendGift?.giftNum + " " + hitCountStr, R.color.c_ffd400)
        tv_gift_record_list.text = builder.build()
        tv_gift_record_list.tag = gift

        // Each line that is shown restarts the singer handler timer of VoiceRoomTimerManager.
        val timer = VoiceRoomTimerManager.getSingerHandler()
        timer?.restartTimer()

        iv_all_gift_list.visibility = View.INVISIBLE
        // setLoading(true) reapplies the banner visibility and the list margin for the new line.
        setLoading(true)
    }


    /**
     * true hides the banner and sets giftRecordClosed. false clears the tag, so any next gift line
     * passes the time check, shows the all-gifts icon and puts the placeholder text back.
     */
    override fun setStateVisible(visible: Boolean) {
        if (visible) {
            fl_gift_record.visibility = View.GONE
            giftRecordClosed = true
        } else {
            giftRecordClosed = false
            if (null == getContext()) {
                return
            }
            tv_gift_record_list.tag = null
            val builder = SpannableTextBuilder()
            iv_all_gift_list.visibility = View.VISIBLE
            builder.appendText("全部送礼", R.color.c_ffd400)
            tv_gift_record_list.text = builder.build()
        }
    }

    fun showLineUpListDialog() {
        // Shows MicLineUpDialog with the tag CSingerLineUp in the activity's fragment manager, or
        // nothing when the fragment has no activity.
        activity?.supportFragmentManager?.let {
            MicLineUpDialog.newInstance(it, this).show(it, "CSingerLineUp")
        }
    }

    /**
     * Applies one seat's data after the same guards as resetState. The base class runs first, then
     * a pending needUpdate triggers resetState once. That nested call is allowed because both
     * methods lock the same instance and the lock is reentrant.
     */
    @Synchronized
    override fun setSeatInfo(seatInfo: SeatInfo, position: Int) {
        if (isVisibleState()) {
            return
        }
        val mActivity = activity
        if (mActivity == null || mActivity.isFinishing) {
            return
        }
        super.setSeatInfo(seatInfo, position)
        if (this.needUpdate) {
            this.resetState()
            this.needUpdate = false
        }
        // Position 2 is the singer seat. Every position from 3 upward goes to updateGuestSeat,
        // which leaves position 9 unchanged.
        when (position) {
            0 -> updateHostSeat(seatInfo)
            1 -> updateBossSeat(seatInfo)
            2 -> updateSingerSeat(seatInfo)
            else -> updateGuestSeat(seatInfo, position)
        }
    }

    /**
     * Seat images are stacked as layers keyed by integers, and this file uses the same key to set
     * and remove each layer: 2048 is the sofa backdrop, 16 the empty-state icon, 8 the frame and 4
     * the avatar. The host badge reads 1.
     */
    private fun updateHostSeat(seatInfo: SeatInfo) {
        val operateEntity = VoiceRoomManager.getRoomInfoManager().getOperateEntityByUid(seatInfo.uid)
        seat_host
            .setMantle(2048, ContextCompat.getDrawable(context, R.drawable.voicehall_singer_ic_common_sofa))
        if (seatInfo.uid > 0 && operateEntity != null) {
            seat_host.removeMantle(16)
            if (operateEntity.isSilenced()) {
                iv_host_silenced.visibility = View.VISIBLE
            } else {
                iv_host_silenced.visibility = View.GONE
            }
            ll_seat_host_name.visibility = View.VISIBLE
            seat_host_tv_name.text = operateEntity.roomMemberEntity.nickname
            val isMale = operateEntity.roomMemberEntity.gender == 1
            setPositionBadge(
                tv_host_pos,
                1,
                isMale
            )
            if (operateEntity.roomMemberEntity.isShowCarnivalIcon == 1) {
                seat_host.setMantle(8, ContextCompat.getDrawable(context, R.drawable.voice_room_bg_seat_host_mask_2018))
            } else {
                // A circle_normal frame loads only when isCircleNormalUseful is true. Otherwise
                // layer 8 is cleared.
                val avatarBoxIdFormat = operateEntity.roomMemberEntity.avatarBoxIdFormat
                if (avatarBoxIdFormat != null && avatarBoxIdFormat.isCircleNormalUseful) {
                    val circleNormal: String = operateEntity.roomMemberEntity.avatarBoxIdFormat?.circle_normal ?: ""
                    loadSeatImage(circleNormal, seat_host, 8)
                } else {
                    seat_host.removeMantle(8)
                }
            }
            iv_face_host?.seatBid = operateEntity.roomMemberEntity.bid
            // A missing portrait gives an empty string, which is still passed to loadSeatAvatar.
            val portrait = operateEntity.roomMemberEntity.portraits?.normal_220 ?: ""
            loadSeatAvatar(portrait, seat_host, 4)
        } else {
            // An empty host seat drops its frame, avatar, name and face, and shows a mic icon for
            // status 1 or a lock icon for status 2.
            seat_host.removeMantle(8)
            seat_host.removeMantle(4)
            iv_host_silenced.visibility = View.GONE
            ll_seat_host_name.visibility = View.GONE
            seat_host_tv_name.text = ""
            iv_face_host?.clear()
            if (seatInfo.seatStatus == 1) {
                seat_host.setMantle(16, ScaledBitmapElement(ContextCompat.getDrawable(context, R.drawable.voicehall_singer_ic_host_mic), 16, seat_host.configs))
            }
            if (seatInfo.seatStatus == 2) {
                seat_host.setMantle(16, ScaledBitmapElement(ContextCompat.getDrawable(context, R.drawable.voicehall_singer_ic_common_seat_locked), 16, seat_host.configs))
            }
        }
    }

    /**
     * Same layer scheme as the host seat, plus the boss tag icon. The badge reads 8.
     */
    private fun updateBossSeat(seatInfo: SeatInfo) {
        val operateEntity = VoiceRoomManager.getRoomInfoManager().getOperateEntityByUid(seatInfo.uid)
        seat_boss.setMantle(2048, ContextCompat.getDrawable(context, R.drawable.voicehall_singer_ic_boss_sofa))
        // 非空判断
        if (seatInfo.uid > 0 && operateEntity != null) {
            iv_boss_tag.visibility = View.VISIBLE
            seat_boss.removeMantle(16)
            if (operateEntity.isSilenced()) {
                iv_boss_silenced.visibility = View.VISIBLE
            } else {
                iv_boss_silenced.visibility = View.GONE
            }
            ll_seat_boss_name.visibility = View.VISIBLE
            tv_boss_pos.visibility = View.VISIBLE
            val isMale = operateEntity.roomMemberEntity.gender == 1
            setPositionBadge(
                tv_boss_pos,
                8,
                isMale
            )
            seat_boss_tv_name.text = operateEntity.roomMemberEntity.nickname
            if (operateEntity.roomMemberEntity.isShowCarnivalIcon == 1) {
                seat_boss.setMantle(8, ContextCompat.getDrawable(context, R.drawable.voice_room_bg_seat_host_mask_2018))
            } else {
                val avatarBoxIdFormat = operateEntity.roomMemberEntity.avatarBoxIdFormat
                if (avatarBoxIdFormat != null && avatarBoxIdFormat.isCircleNormalUseful) {
                    val circleNormal: String = operateEntity.roomMemberEntity.avatarBoxIdFormat?.circle_normal ?: ""
                    loadSeatImage(circleNormal, seat_boss, 8)
                } else {
                    seat_boss.removeMantle(8)
                }
            }
            iv_face_boss?.seatBid = operateEntity.roomMemberEntity?.bid
            val portrait = operateEntity.roomMemberEntity.portraits?.normal_220 ?: ""
            loadSeatAvatar(portrait, seat_boss, 4)
        } else {
            iv_boss_tag.visibility = View.GONE
            seat_boss.removeMantle(8)
            seat_boss.removeMantle(4)
            // An empty boss seat still shows its name row, with the fixed seat label in place of a
            // nickname, while the badge is hidden.
            ll_seat_boss_name.visibility = View.VISIBLE
            tv_boss_pos.visibility = View.GONE
            seat_boss_tv_name.text = "老板位"
            iv_boss_silenced.visibility = View.GONE
            iv_face_boss?.clear()
            // Status 1 leaves the empty boss seat without a layer-16 icon. Status 2 shows the
            // lock.
            if (seatInfo.seatStatus == 1) {
                seat_boss.removeMantle(16)
            } else if (seatInfo.seatStatus == 2) {
                seat_boss.setMantle(
                    16,
                    ScaledBitmapElement(ContextCompat.getDrawable(context, R.drawable.voicehall_singer_ic_common_seat_locked),
                        16, seat_boss.configs))
            }
        }
    }

    /**
     * Layer 1 holds the singer backdrop and layer 256 the silenced corner icon. The frame comes
     * from circle_big rather than circle_normal and loads through loadSeatAvatar.
     */
    private fun updateSingerSeat(seatInfo: SeatInfo) {
        seat_singer.setMantle(1, ContextCompat.getDrawable(context, R.drawable.voicehall_singer_ic_singer_backgroud))


        val operateEntity = VoiceRoomManager.getRoomInfoManager().getOperateEntityByUid(seatInfo.uid)
        if (seatInfo.uid > 0 && operateEntity != null) {

            if (operateEntity.isSilenced()) {
                seat_singer.setMantle(
                    256,
                    CornerIconElement(
                        ContextCompat.getDrawable(context, R.drawable.voice_singer_room_silenced),
                        256,
                        seat_singer.configs
                    )
                )
            } else {
                seat_singer.removeMantle(256)
            }

            seat_singer_nickname.visibility = View.VISIBLE
            seat_singer_nickname.text = operateEntity.roomMemberEntity.nickname
            if (operateEntity.roomMemberEntity.isShowCarnivalIcon == 1) {
                seat_singer.setMantle(8, ContextCompat.getDrawable(context, R.drawable.voice_room_bg_seat_common_mask_2018))
            } else {
                if (operateEntity.roomMemberEntity.avatarBoxIdFormat != null) {
                    val circleBig: String? = operateEntity.roomMemberEntity.avatarBoxIdFormat?.circle_big
                    if (!circleBig.isNullOrEmpty()) {
                        val avatarFrame: String = operateEntity.roomMemberEntity.avatarBoxIdFormat?.circle_big ?: ""
                        loadSeatAvatar(avatarFrame, seat_singer, 8)
                    } else {
                        seat_singer.removeMantle(8)
                    }
                } else seat_singer.removeMantle(8)
            }
            iv_face_singer?.seatBid = operateEntity.roomMemberEntity.bid
            val portrait = operateEntity.roomMemberEntity.portraits?.normal_220 ?: ""
            loadSeatAvatar(portrait, seat_singer, 4)
        } else {

            seat_singer.removeMantle(256)
            seat_singer.removeMantle(8)
            // Set to INVISIBLE rather than GONE, so the empty nickname keeps its layout space.
            seat_singer_nickname.visibility = View.INVISIBLE
            seat_singer_nickname.text = ""
            iv_face_singer?.clear()
            // An empty singer seat shows a mic or lock resource in avatar layer 4 instead of a
            // layer-16 icon.
            if (seatInfo.seatStatus == 1) {
                val micIcon = R.drawable.voicehall_singer_ic_singer_mic
                loadSeatResource(
                    micIcon,
                    seat_singer,
                    4
                )
            }
            if (seatInfo.seatStatus == 2) {
                val lockIcon = R.drawable.voicehall_ic_iv_lock_220
                loadSeatResource(
                    lockIcon,
                    seat_singer,
                    4
                )
            }
        }
    }

    /**
     * Example: position 3 uses seatViews[1] (seat_custom_1), faceSeatViews[0] and guest slot 1,
     * whose layout, name and badge views are entry 0, and its badge reads 2. Position 8 maps to
     * seat_custom_6, faceSeatViews[5] and badge 7.
     */
    private fun updateGuestSeat(seatInfo: SeatInfo, position: Int) {
        if (position != 9) {
            val seatView = seatViews[position - 2]
            val faceSeatView = this.faceSeatViews[position - 3]
            val operateEntity = VoiceRoomManager.getRoomInfoManager().getOperateEntityByUid(seatInfo.uid)
            seatView.setMantle(2048, ContextCompat.getDrawable(context, R.drawable.voicehall_singer_ic_common_sofa))
            if (seatInfo.uid > 0 && operateEntity != null) {
                seatView.removeMantle(16)
                faceSeatView?.seatBid = operateEntity.roomMemberEntity.bid
                // Silence is shown as a corner icon in layer 256, as on the singer seat.
                if (operateEntity.isSilenced()) {
                    seatView.setMantle(256, CornerIconElement(ContextCompat.getDrawable(context, R.drawable.voice_singer_room_silenced), 256, seatView.configs))
                } else {
                    seatView.removeMantle(256)
                }
                val isMale = operateEntity.roomMemberEntity.gender == 1
                this.showGuestSlot(position - 2, operateEntity.roomMemberEntity.nickname, isMale)

                if (operateEntity.roomMemberEntity.isShowCarnivalIcon == 1) {
                    seatView.setMantle(8, ContextCompat.getDrawable(context, R.drawable.voice_room_bg_seat_common_mask_2018))
                } else {
                    if (operateEntity.roomMemberEntity.avatarBoxIdFormat != null) {
                        val circleNormal = operateEntity.roomMemberEntity.avatarBoxIdFormat?.circle_normal
                        if (!circleNormal.isNullOrEmpty()) {
                            val avatarFrame = operateEntity.roomMemberEntity.avatarBoxIdFormat?.circle_normal ?: ""
                            this.loadSeatAvatar(avatarFrame, seatView, 8)
                        } else {
                            seatView.removeMantle(8)
                        }
                    } else seatView.removeMantle(8)
                }

                val portrait = operateEntity.roomMemberEntity.portraits?.normal_220 ?: ""
                loadSeatAvatar(portrait, seatView, 4)
            } else {
                // An empty guest seat drops its silence, frame and avatar layers and hides its
                // slot. Status 1 then removes the icon layer, and status 2 shows the lock.
                seatView.removeMantle(256)
                seatView.removeMantle(8)
                seatView.removeMantle(4)
                this.hideGuestSlot(position - 2)
                faceSeatView?.clear()
                if (seatInfo.seatStatus == 1) {
                    seatView.removeMantle(16)
                }
                if (seatInfo.seatStatus == 2) {
                    seatView.setMantle(
                        16,
                        ScaledBitmapElement(ContextCompat.getDrawable(context, R.drawable.voicehall_singer_ic_common_seat_locked),
                            16, seatView.configs))
                }
            }
        }
    }

    /**
     * index counts from 1, as the custom seat number does. The badge background is also reset to
     * the blue shape.
     */
    private fun hideGuestSlot(index: Int) {
        seatLayouts[index - 1].visibility = View.GONE
        seatNameViews[index - 1].visibility = View.GONE
        seatPosViews[index - 1].visibility = View.GONE
        seatNameViews[index - 1].text = ""
        seatPosViews[index - 1].text = ""
        seatPosViews[index - 1].setBackgroundResource(R.drawable.shape_round_blue_singer)
    }

    private fun showGuestSlot(index: Int, nickname: String?, isMale: Boolean) {
        seatLayouts[index - 1].visibility = View.VISIBLE
        seatNameViews[index - 1].visibility = View.VISIBLE
        seatPosViews[index - 1].visibility = View.VISIBLE
        seatNameViews[index - 1].text = nickname
        // The badge number is index + 1, so slot 1 reads 2.
        setPositionBadge(seatPosViews[index - 1], index + 1, isMale)
    }

    /**
     * Uses the blue shape only when gender is 1; any other value, including an unknown one, gets
     * the red shape.
     */
    private fun setPositionBadge(view: TextView, position: Int, isMale: Boolean) {
        view.text = position.toString()
        if (isMale) {
            view.setBackgroundResource(R.drawable.shape_round_blue_singer)
        } else {
            view.setBackgroundResource(R.drawable.shape_round_red_singer)
        }
    }

    /**
     * Copies the sender's nickname into the broadcast's sendGift, then queues the whole broadcast
     * with VoiceRoomGiftLineManager. Nothing is queued when the broadcast is null.
     */
    override fun showMineGiftSent(giftEntity: MineGiftEntity, curImgUrl: String) {
        val sendGift = giftEntity.msgBroadcast?.sendGift
        if (sendGift != null) {
            sendGift.sendNickName = giftEntity.sendUser.nickname
        }
        val msgBroadcast = giftEntity.msgBroadcast
        if (msgBroadcast != null) {
            VoiceRoomGiftLineManager.getInstance().pushGift(msgBroadcast)
        }
    }

    override fun createBasePresenter(): BasePresenter<GiftListView2> {
        return presenter
    }

    override fun createMessageAdapter(): MessageMultiTypeBase {
        // The message adapter starts on a new, empty mutable list.
        val list = mutableListOf<Any>()
        return ObjectListAdapter(list)
    }

    fun getRoomView(): GiftListView2 {
        return this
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

    /**
     * Returns the live list, so callers see and can change the same seven seat views.
     */
    override fun getSeatViews(): MutableList<SeatView> {
        return this@SingerVoiceRoomFragment.seatViews
    }

    /**
     * Always reports seat_boss as the current seat.
     */
    override fun getCurrentSeat(): SeatView? {
        return seat_boss
    }

    override fun getSeatRecyclerView(): RecyclerView? {
        return rv_message_list
    }

    override fun showConfirmDialog(
        roomId: String, bid: String, nickName: String, seatIndex: Int, enable: Boolean, callback: (Int, String) -> Unit
    ) {
        // Forwards the invite to the presenter's operate manager. seatIndex is not part of that
        // call, and nothing happens when the manager is null.
        presenter.operateManager?.inviteMember(roomId, bid, nickName, enable, callback)
    }

    override fun isStateActive(): Boolean {
        // Returns false when memberListPresenter is null or is not an IVoiceRoomView.
        return (memberListPresenter as? IVoiceRoomView)?.isEnterFromOrder() ?: false
    }

    override fun setVisible(show: Boolean) {
        // Shows or hides the shared loading helper with a fixed loading text.
        this.setStatus(show, "加载中")
    }

    override fun setStatus(show: Boolean, content: String) {
        if (show) {
            SkeletonDI.appCmp().loadingHelper.show(context, content)
        } else {
            SkeletonDI.appCmp().loadingHelper.dismiss()
        }
    }

    override fun showSeatNickname(seatIndex: Int, bid: String) {
    }

    override fun showToast(message: String?) {
        SkeletonDI.appCmp().toast.show(message)
    }

    override fun onDestroyView() {
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this)
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears operatePresenter again. memberListPresenter is cleared only in onDetach.
        operatePresenter = null
    }

    override fun clearSelection() {
        // Runs on the main thread. Talk mode 1 sets the open mic drawable and any other mode the
        // closed one; any exception is printed and swallowed.
        ThreadUtils.runOnMain(object : Runnable {
            override fun run() {
                try {
                    val voicePlugin: IVoicePlugin = CoreProxy.getService(IVoicePlugin::class.java)
                    if (voicePlugin.getTalkMode() == 1) {
                        iv_mic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.fridens_room_ic_iv_mic_open))
                    } else {
                        iv_mic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.friends_room_ic_iv_mic_close))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }


    /**
     * Turns speaking animations on or off for each seat after the same guards as setSeatInfo, and
     * also returns when no seat views exist yet. Index 0 is the host, 1 the boss, 2 the singer and
     * 3 to 8 seatViews[index - 2]. The first index above 8 returns from the whole method, so later
     * entries are never handled.
     */
    override fun refreshSeatList(speakingList: List<Int>?, roomInfo: RoomInfo?, seatInfoList: List<SeatInfo>?) {
        if (isVisibleState()) {
            return
        }
        val mActivity = activity
        if (mActivity == null || mActivity.isFinishing) {
            return
        }

        if (getSeatViews().isEmpty()) {
            return
        }
        Logger2.debug(
            this.getTagName(),
            "seatInfoList = $seatInfoList and speakingList = $speakingList"
        )

        val seatCount = seatInfoList?.size ?: 0
        for (index in 0 until seatCount) {
            val seatView: SeatView = when (index) {
                0 -> seat_host
                1 -> seat_boss
                2 -> seat_singer
                in 3..8 -> this.seatViews[index - 2]
                else -> return
            }

            val seatInfo: SeatInfo? = seatInfoList?.getOrNull(index)
            // While the current user sits on this seat and music plays without looping,
            // SeatViewRefreshTask handles the seat instead of the speaking rules below.
            if (seatInfo != null && seatInfo.uid == AppUtils.getUid() && MusicManager.getInstance().isPlaying() && !MusicManager.getInstance().isLooping()) {
                activity?.runOnUiThread(SeatViewRefreshTask(seatView))
            } else {
                val uid = seatInfo?.uid ?: 0
                // The animation stops when the seat is empty, there is no speaking list, or the
                // uid is not in it. Example: uid 42 with list [42, 7] and no silence starts it;
                // with list [7] it stops.
                if (uid <= 0 || speakingList == null || !speakingList.contains(uid)) {
                    activity?.runOnUiThread(object : Runnable {
                        override fun run() {
                            // Only this branch checks isVisibleState again on the UI thread before
                            // stopping.
                            if (!this@SingerVoiceRoomFragment.isVisibleState()) {
                                if (seatView == seat_singer) {
                                    music_view?.stopAnim()
                                    iv_singer_talking.visibility = View.GONE
                                }

                                seatView.stopSpeakAnimation()
                            }
                        }
                    })
                } else if ((seatInfo != null && seatInfo.isSilenced) || this.isSpeakingDisabled(
                        uid
                    )
                ) {
                    // A listed speaker who is silenced on the seat, or for whom isSpeakingDisabled
                    // is true, is stopped as well.
                    activity?.runOnUiThread(object : Runnable {
                        override fun run() {
                            if (seatView == seat_singer) {
                                music_view?.stopAnim()
                                iv_singer_talking.visibility = View.GONE
                            }

                            seatView.stopSpeakAnimation()
                        }
                    })
                } else {
                    // Only the singer seat also drives music_view and the talking icon.
                    activity?.runOnUiThread(object : Runnable {
                        override fun run() {
                            if (seatView == seat_singer) {
                                music_view?.startAnim()
                                iv_singer_talking.visibility = View.VISIBLE
                            }

                            seatView.startSpeakAnimation()
                        }
                    })
                }
            }
        }
    }

    override fun getMaxSeatCount(): Int {
        // Returns the host's current tab, or 0 when there is no host callback.
        return operatePresenter?.getCurrentTab() ?: 0
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VoiceRoomUpdateUIEvent) {
        // Rebuilds the buttons first and reloads seats only when the event asks for it.
        // needToUpdate is stored for the next setSeatInfo call.
        resetState()
        if (event.needUpdateSeats) {
            presenter.onSeatsChanged()
        }
        this.needUpdate = event.needToUpdate
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VoiceRoomMikeEvent) {
        val roomInfoManager = presenter.roomInfoManager
        // Reads the current user's seat status from the presenter's room manager. Status 1, status
        // 2 and statuses 3 to 9 each have their own toast text, and any other value shows none.
        val seatStatusOf = roomInfoManager.getSeatStatusOf(SkeletonDI.appCmp().accountManager.accountBid)
        if (seatStatusOf == 1) {
            SkeletonDI.appCmp().toast.show("老板位被设置关麦了")
        } else if (seatStatusOf == 2) {
            SkeletonDI.appCmp().toast.show("C位被设置关麦了")
        } else if (3 <= seatStatusOf && 9 >= seatStatusOf) {
            SkeletonDI.appCmp().toast.show("该位置被设置关麦了")
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VoiceRoomGiftBoxEvent) {
        Logger2.info(getTagName(), "event = VoiceRoomGiftBoxEvent")
        // A finished box hides the count, shows the done text in a grey colour, asks
        // GiftBoxManager to refresh and hides the flash. A positive waitReceiveNumber shows that
        // number through showError. Any other case shows the countdown view in white and hides the
        // flash.
        if (event.isFinish) {
            gift_box_num?.visibility = View.GONE
            gift_box_text?.visibility = View.GONE
            gift_box_text_countdown?.visibility = View.VISIBLE
            ViewUtils.setTextColor(gift_box_text_countdown, ResourceHelper.getColor2(R.color.color_69))
            gift_box_text_countdown?.text = "领取完毕"

            GiftBoxManager.getInstance().refreshGiftBox()
            GiftBoxFlashHelper.getInstance().setFlashVisibility(icon_flash_bg, View.GONE)
        } else if (event.waitReceiveNumber > 0) {
            this.showError(event.waitReceiveNumber.toString())
        } else {
            gift_box_num?.visibility = View.GONE
            gift_box_text?.visibility = View.GONE
            gift_box_text_countdown?.visibility = View.VISIBLE
            // 切回白色
            ViewUtils.setTextColor(gift_box_text_countdown, ResourceHelper.getColor2(R.color.white))
            GiftBoxFlashHelper.getInstance().setFlashVisibility(icon_flash_bg, View.GONE)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VoiceRoomGiftEvent) {
        // A positive type opens the coupon gift dialog with the event info. Otherwise the info is
        // shown as a toast, but only when it is non-empty.
        if (event.type > 0) {
            SkeletonDI.appCmp().getDialogManagerHolder().getDialogManager().showCouponGiftDialog(getFragmentManager(), event.info)
        } else if (!event.info.isNullOrEmpty()) {
            SkeletonDI.appCmp().toast.show(event.info)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: IntimateDialogEvent) {
        // Users whose nobility info allows invisibility in voice rooms never trigger the dialog.
        val operateEntity = this.presenter.roomInfoManager.getOperateEntity(event.userID)
        if (operateEntity?.roomMemberEntity?.nobilityInfo?.allowInvisibleInVoiceRoom == 1) {
            return
        }

        // 10 秒内不重复弹出
        if (this.timer == null) {
            this.showIntimateDialog(event.name, event.portraits, event.level)
            this.timer = Timer(true)
            this.timer?.schedule(object : TimerTask() {
                override fun run() {
                    timer = null
                }
            }, 10000L)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: IntimateDialogLoadingEvent) {
        // Level 3 and above always shows the dialog, even inside the throttle window. It cancels
        // any running timer and arms a new 10 second one, which also blocks IntimateDialogEvent.
        if (event.level >= 3) {
            this.showIntimateDialog(event.name, event.portraits, event.level)
            this.timer?.cancel()
            val newTimer = Timer(true)
            this.timer = newTimer
            newTimer.schedule(object : TimerTask() {
                override fun run() {
                    ThreadUtils.runOnMain(object : Runnable {
                        override fun run() {
                            // The field is cleared on the main thread, and only if no newer timer
                            // has replaced this one in the meantime.
                            if (timer === newTimer) {
                                timer = null
                            }
                        }
                    })
                }
            }, 10000L)
        }
    }

    override fun onLoadStart() {
        Logger2.info("seatdebug", "SingerVoiceRoomFragment.refreshFragmentByData called")
        // The presenter's data source is set up before the base class starts loading.
        presenter.initDataSource()
        super.onLoadStart()
    }

    /**
     * true shows the song count and layout, hides the order icon and refreshes the rank tags with
     * the queue status of type 2. false reverses the three views and leaves the tags as they are.
     */
    private fun setSongSizeVisible(visible: Boolean) {
        if (visible) {
            show(tv_song_size)
            show(songSizeLayout)
            hide(iv_order_song)
            updateRank(GiftDataManager.getInstance().getQueueStatus(2), 2)
        } else {
            hide(tv_song_size)
            hide(songSizeLayout)
            show(iv_order_song)
        }
    }

    /**
     * Removes every song and line-up view at once. Used where only the waiting button should
     * remain.
     */
    fun hideSongQueueViews() {
        hide(iv_order_song)
        hide(tv_song_size)
        hide(songSizeLayout)
        hide(singerHunterLineQueueLayout)
    }

    /**
     * Position 0 or below shows the join label, and any positive number is shown as text. The
     * queue layout appears, and the tags are refreshed with the queue status of type 1.
     */
    private fun setHatPosition(position: Int) {
        tv_left_btn_two.visibility = View.VISIBLE
        tv_left_btn_two.text = if (position > 0) position.toString() else "上麦"
        show(singerHunterLineQueueLayout)
        updateRank(GiftDataManager.getInstance().getQueueStatus(1), 1)
    }

    private fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    private fun hide(view: View?) {
        // GONE removes the view from layout. makeInvisible below keeps its space.
        view?.visibility = View.GONE
    }

    private fun makeInvisible(view: View?) {
        view?.visibility = View.INVISIBLE
    }

    /** Host and privileged users get the waiting-list button with the number of waiting users. */
    private fun showManagerControls() {
        val totalCount = VoiceRoomManager.getRoomInfoManager().getSingerUserCount() + VoiceRoomManager.getRoomInfoManager().getMicLineUpCount()
        show(tv_left_btn_one)
        tv_left_btn_one.text = if (totalCount > 0) "$totalCount\n等候" else "等待列表"
    }

    /** Other users do not manage the waiting list: its button stays hidden. */
    private fun showViewerControls() {
        hide(tv_left_btn_one)
    }

    /** The gift box holds rewards still to be taken: their number shows on the box. */
    private fun showError(count: String) {
        gift_box_text_countdown.visibility = View.GONE
        gift_box_text.visibility = View.VISIBLE
        gift_box_num.visibility = View.VISIBLE
        gift_box_num.text = count
    }

    /**
     * Removes only the position button and the queue layout. The song count views are left as they
     * are.
     */
    private fun setupAdPager() {
        tv_left_btn_two.visibility = View.GONE
        hide(singerHunterLineQueueLayout)
    }


    /**
     * For queue status 1 or 2, the boss tag follows whether the current user is a singer, and the
     * hunter tag follows whether they are in the mic line-up. Any other status hides both tags.
     * queueType is only passed on to the base class.
     */
    override fun updateRank(queueStatus: Int, queueType: Int) {
        super.updateRank(queueStatus, queueType)
        if (queueStatus == 2 || queueStatus == 1) {
            val bid: String = SkeletonDI.appCmp().accountManager.accountBid
            if (VoiceRoomManager.getRoomInfoManager().isSinger(bid)) {
                show(singerBossRoomCanCutLineTag)
            } else {
                hide(singerBossRoomCanCutLineTag)
            }

            if (VoiceRoomManager.getRoomInfoManager().isInMicLineUp(bid)) {
                show(singerHunterRoomCanCutLineTag)
            } else {
                hide(singerHunterRoomCanCutLineTag)
            }
        } else {
            hide(singerBossRoomCanCutLineTag)
            hide(singerHunterRoomCanCutLineTag)
        }
    }

    /**
     * The second call decides the final tag state, because updateRank ignores queueType here.
     * Example: status 1 for type 2 but 0 for type 1 shows the tags, then hides both.
     */
    fun bindViews() {
        updateRank(GiftDataManager.getInstance().getQueueStatus(2), 2)
        updateRank(GiftDataManager.getInstance().getQueueStatus(1), 1)
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun newInstance(): SingerVoiceRoomFragment {
            val fragment = SingerVoiceRoomFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
