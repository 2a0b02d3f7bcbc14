/*
 * Shows one voice-room queue in a list, either the order list (line-up type 2) or the mic line-up
 * (any other type), and lets users submit guards, leave the queue or cut in line. refreshData asks
 * VoiceRoomGuardPresenter for the room's list, and the presenter answers through the
 * VoiceRoomGuestListView methods. showGuestList copies the list into the room info manager, posts
 * VoiceRoomUpdateUIEvent, rebuilds the adapter rows with their cut-line flags and reports counts
 * through callback. EventBus events reload the list or switch cut-line state; the fragment
 * registers in onViewCreated and unregisters in onDestroy. The room view, dialog callback, count
 * callback and initial position are set only by newInstance and are not kept in the arguments
 * bundle.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomHunterEntity
import com.privetix.hunter.voicerecptionhall.model.entity.event.CutLineGiftChangeEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.CutLineStateEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.VoiceRoomLineUpdateEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.VoiceRoomUpdateUIEvent
import com.privetix.hunter.voicerecptionhall.view.widget.CutLineController
import com.privetix.skeleton.modules.app.entity.CloseDialogEvent
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import com.scwang.smartrefresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.voicehall_dialog_line_up_fragment.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VoiceRoomLineUpFragment : CutLineBaseFragment(), VoiceRoomGuestListView {

    /**
     * Room page supplied by newInstance; while it is null, refreshData finds no room id and loads
     * nothing.
     */
    private var view: VoiceRoomView? = null
    private val mAdapter: MultiItemTypeAdapter<VoiceRoomHunterEntity> by lazy { MultiItemTypeAdapter<VoiceRoomHunterEntity>(mContext, ArrayList()) }
    /**
     * Created on first use and attached to this fragment as its view, so presenter results come
     * back to the VoiceRoomGuestListView overrides below.
     */
    private val mPresenter: VoiceRoomGuardPresenter by lazy {
        VoiceRoomGuardPresenter().run {
            attachView(getPresenterManager(), this@VoiceRoomLineUpFragment)
            return@run this
        }
    }
    /**
     * The default of 1 applies only when arguments is null; a bundle without the key gives
     * getInt's 0.
     */
    private val mLineUpType: Int by lazy { arguments?.getInt(LINE_UP_TYPE) ?: 1 }
    private val mRoomType: Int by lazy { arguments?.getInt(ROOM_TYPE) ?: 1 }
    private val mIsHost: Boolean by lazy { arguments?.getBoolean(IS_HOST, false) ?: false }
    private var dialogCallback: VoiceRoomRefreshView? = null
    /**
     * Passed through to every submitGuards call; newInstance defaults it to -100, and setGuestMore
     * sets it to -1.
     */
    private var initialPosition: Int? = null
    /**
     * Receives the queue size, the user's own 1-based place or -1, and the line-up type. It is
     * called after each list load and reset to (0, -1) when the list is cleared.
     */
    var callback: ((amountMic: Int, amountSet: Int, individual: Int) -> Unit)? = null
    val voiceRoomView: VoiceRoomView? get() = view

    /** The room page, whose operate manager runs the guard operations (VoiceRoomGuardPresenter). */
    override fun getGuestAdapter(): VoiceRoomView? = view
    /**
     * Built once and reused; cutLine attaches a fresh confirm listener each time it shows the
     * dialog.
     */
    private val confirmCancelInQueueBuilder by lazy {
        ConfirmDialogBuilder()
                .setContent(getString(R.string.cancel_line_up_tips))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.continue_))
    }
    /**
     * Not cancelable, so the user has to pick one of its two buttons.
     */
    private val notOpenGuardForHostWarningToQueueUserDialog: ConfirmDialogBuilder by lazy {
        ConfirmDialogBuilder()
            .setContent(getString(R.string.vh_not_open_guard_for_host_in_queue_warning))
            .setCancelText(getString(R.string.vh_not_open_now))
            .setConfirmText(getString(R.string.vh_open_immediately))
            .setCancelable(false)
    }

    companion object Factory {

        private const val LINE_UP_TYPE = "line_up_type"
        private const val ROOM_TYPE = "roomType"
        private const val IS_HOST = "isHost"

        /**
         * Room view, dialog callback, count callback and initial position go into fields, while
         * line-up type, room type and host flag go into the arguments bundle read by the lazy
         * properties.
         */
        fun newInstance(view: VoiceRoomView, dialogCallback: VoiceRoomRefreshView, lineUpType: Int, roomType: Int, isHost: Boolean, initialPosition: Int? = -100, callback: ((amountMic: Int, amountSet: Int, individual: Int) -> Unit)): VoiceRoomLineUpFragment {
            val fragment = VoiceRoomLineUpFragment()
            val params = Bundle()
            fragment.callback = callback
            fragment.view = view
            fragment.dialogCallback = dialogCallback
            params.run {
                putInt(LINE_UP_TYPE, lineUpType)
                putInt(ROOM_TYPE, roomType)
                putBoolean(IS_HOST, isHost)
            }
            fragment.arguments = params
            fragment.initialPosition = initialPosition
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voicehall_dialog_line_up_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBusHelper.register(this)
        initViews()
        refreshData()
    }

    private fun initViews() {
        setupLists()
    }

    private fun setupLists() {
        ptr_line_up_list.layoutManager = LinearLayoutManager(activity)
        ptr_line_up_list.adapter = mAdapter
        ptr_line_up_refresh.setOnRefreshListener { refreshData() }
        // Rows from the first delegate start a cut-line with line type 2 and rows from the second
        // with line type 1. In both, the guard lambda looks up the bid from the adapter row at the
        // given position.
        mAdapter.addItemViewDelegate(LineUpItemBinder(mRoomType, mIsHost, { _position, guardWill, guards ->
            mPresenter.submitGuards(mAdapter.data[_position].hunter.user.bid, mLineUpType, mRoomType, guardWill, guards, initialPosition)
        }, { bid, isInQueue, i ->
            cutLine(bid, mLineUpType, mRoomType, i, isInQueue)
        }) { bid: String, name: String, position: Int, gurad: List<String> ->
            tryCutLine(position, name, bid, 2)
        })
        mAdapter.addItemViewDelegate(LineUpHunterItemDelegate(mRoomType, mIsHost, { _position, guardWill, guards ->
            mPresenter.submitGuards(mAdapter.data[_position].hunter.user.bid, mLineUpType, mRoomType, guardWill, guards, initialPosition)
        }, { bid, isInQueue, i ->
            cutLine(bid, mLineUpType, mRoomType, i, isInQueue)
        }) { bid: String, name: String, position: Int, guardWill: String ->
            tryCutLine(position, name, bid, 1)
        })
        // Room type 5 gets a dark background, a 12dp spaced divider and a matching cut-line tip
        // colour; all other room types get a white background.
        if (mRoomType == 5) {
            layout_all_status.setBackground(ContextCompat.getColor(mContext, R.color.c_302d33))
            lineUpFragmentRoot.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c_302d33))
            val spaceItemDecoration = SpaceItemDecoration3(1, Color.parseColor("#1AFFFFFF"))
            spaceItemDecoration.setHorizontalSpace(DensityUtils.dip2px(mContext, 12f))
            spaceItemDecoration.setVerticalSpace(DensityUtils.dip2px(mContext, 12f))
            ptr_line_up_list.addItemDecoration(spaceItemDecoration)
            cutLineController.setCutLineTipsBackgroundColor(R.color.c_332e36)
        } else {
            layout_all_status.setBackground(ContextCompat.getColor(mContext, R.color.white))
            lineUpFragmentRoot.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        }
    }


    fun refreshData() {
        val roomInfo = view?.getRoomBaseInfo()
        // Returns silently when there is no room view or room id, leaving the list as it was.
        val uuid = roomInfo?.voiceRoom?.roomId ?: return
        mPresenter.loadGuardList(uuid, mLineUpType, mRoomType)
    }

    override fun showGuestList(list: List<BaseHunterInfoEntity>) {
        // The shared room list is replaced before the rows are built, so other screens updated by
        // VoiceRoomUpdateUIEvent see the same data.
        if (mLineUpType == 2) {
            VoiceRoomManager.getRoomInfoManager().clearOrderUsers()
            VoiceRoomManager.getRoomInfoManager().putOrderUserAll(list)
            EventBusHelper.post(VoiceRoomUpdateUIEvent())
        } else {
            VoiceRoomManager.getRoomInfoManager().clearMicLineUp()
            VoiceRoomManager.getRoomInfoManager().putMicLineUpAll(list)
            EventBusHelper.post(VoiceRoomUpdateUIEvent())
        }
        val myBid = SkeletonDI.appCmp().accountManager.getBid()
        val isLineUp: Boolean = GiftDataManager.getInstance().getQueueStatus(mLineUpType) != 0
        val index = HunterIndexFinder.indexOfBaseHunter(list, myBid)
        val target: ArrayList<VoiceRoomHunterEntity> = mutableListOf<VoiceRoomHunterEntity>().run {
            list.forEachIndexed { _index, it ->
                (it as BaseHunterInfoEntity).blogType = mLineUpType
                // The cut-line flag is set only while the queue status is non-zero and the room
                // type is not 3. If the user's index is 3, rows 0 to 2 are flagged. If the user is
                // absent (index -1), every row is flagged. If the user is first (index 0), no row
                // is flagged.
                add(VoiceRoomHunterEntity(it, isLineUp && mRoomType != 3 && (index < 0 || (index > 0 && _index < index))))
            }
            return@run this as ArrayList<VoiceRoomHunterEntity>
        }
        mAdapter.data.clear()
        mAdapter.data.addAll(target)
        mAdapter.notifyDataSetChanged()
        (callback)?.let { it(list.size, if (index < 0) -1 else index + 1, mLineUpType) }
        // The tip appears only when the user heads the queue. The host check runs afterwards, so
        // the host never sees it.
        if (index == 0)
            cutLineController.showTips()
        else
            cutLineController.hideTips()
        if (mIsHost)
            cutLineController.hideTips()
    }

    override fun setGuestMore(hasMore: Boolean) {
        // When more remain, CloseDialogEvent is posted; when none remain, the list reloads.
        initialPosition = -1
        if (hasMore) {
            EventBusHelper.post(CloseDialogEvent())
        } else {
            refreshData()
        }
    }

    override fun setGuestLoading(isLoading: Boolean) {
        layout_all_status?.setNormalStatus()
        if (isLoading) {
            // The centre spinner is skipped while a pull-to-refresh is running, so only one
            // loading indicator shows.
            if (ll_loading != null && ptr_line_up_refresh.state != RefreshState.Refreshing) {
                ll_loading.visibility = View.VISIBLE
            }
            ptr_line_up_refresh.visibility = View.INVISIBLE
        } else {
            hideLoading()
            ptr_line_up_refresh.finishLoadMore()
            ptr_line_up_refresh.finishRefresh()
        }
    }

    /**
     * A refreshing result is handled as an empty queue. The shared list is cleared, callback gets
     * 0 and -1, tips are hidden, and the empty status shows one of two texts chosen by
     * shouldShowEmptyTip.
     */
    override fun setGuestRefreshing(isRefreshing: Boolean) {
        if (isRefreshing) {
            if (mLineUpType == 2) {
                VoiceRoomManager.getRoomInfoManager().clearOrderUsers()
                EventBusHelper.post(VoiceRoomUpdateUIEvent())
            } else {
                VoiceRoomManager.getRoomInfoManager().clearMicLineUp()
                EventBusHelper.post(VoiceRoomUpdateUIEvent())
            }
            val showEmpty = shouldShowEmptyTip()
            callback?.invoke(0, -1, mLineUpType)
            cutLineController.hideTips()
            layout_all_status.showEmptyStatus(R.drawable.icon_status_find_empty, if (showEmpty) "暂时没人排队\n点击页面有上角更多按钮，分享房间呼唤用户进来玩" else "趁还没人排队，快上车")
        } else {
            hideLoading()
        }
    }

    fun shouldShowEmptyTip(): Boolean {
        // Since && binds tighter than ||, this is true for a host on any line-up type but 3. For
        // type 3, it is true only when the user holds seat one and that seat is locked for the
        // user's uid.
        return ((mLineUpType != 3 && mIsHost || mLineUpType == 3 && (VoiceRoomManager.getRoomInfoManager().isSeatOneSelf() && CoreProxy.getService(SeatPlugin::class.java).isSeatLocked(AppUtils.getUid()))))
    }

    override val cutLineController: CutLineController
        get() = voiceHallCommonRoomCutLineController

    override val lineType: Int
        get() = mLineUpType

    override val cutLineState: Int
        get() = mRoomType

    override val isHost: Boolean
        get() = mIsHost

    override val cutLineKeyboard: BaseLoadingView?
        get() = dialogCallback as BaseLoadingView?

    override fun setGuestEmpty(isRefreshing: Boolean) {
        if (isRefreshing) {
            layout_all_status?.setNetworkErrorEmptyStatus(View.OnClickListener {
                refreshData()
            })
            // Pull-to-refresh is enabled so the user can retry; hideLoading turns it off again.
            dialogCallback?.setRefreshEnabled(true)
        } else {
            hideLoading()
        }
    }

    override fun updateGuestCount(isEmpty: Boolean, count: Int) {
        if (isEmpty) {
            // The error status shows count, and tapping it reloads the list.
            layout_all_status?.setErrorStatus(count) { refreshData() }
        } else {
            hideLoading()
        }
    }

    private fun hideLoading() {
        // Restores the list, clears any status overlay and disables the dialog's refresh.
        ll_loading.visibility = View.GONE
        ptr_line_up_refresh.visibility = View.VISIBLE
        layout_all_status?.setNormalStatus()
        dialogCallback?.setRefreshEnabled(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the event delivery registered in onViewCreated.
        EventBusHelper.unregister(this)
    }

    fun isRefreshing(): Boolean {
        return ptr_line_up_refresh.state == RefreshState.Refreshing
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VoiceRoomLineUpdateEvent) {
        // Only events for this fragment's line-up type reload it, and none do so while a
        // pull-to-refresh is already running.
        if (mLineUpType == event.lineUpType && ptr_line_up_refresh.state != RefreshState.Refreshing) {
            refreshData()
        }
    }

    override fun setGuestTab(position: Int) {
        refreshData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CutLineStateEvent) {
        onCutLineStateChanged(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CutLineGiftChangeEvent) {
        updateStopTime(event.lineUpType)
    }

    /**
     * Decides whether leaving the queue needs a confirmation. The skipConfirm value comes from the
     * row delegate's isInQueue argument.
     */
    fun cutLine(bid: String, lineType: Int, roomType: Int, position: Int, skipConfirm: Boolean) {
        val isInQueue: Boolean
        val myId = SkeletonDI.appCmp().accountManager.getBid()
        // Queue membership is checked only for line types 1 and 2; any other type counts as not in
        // the queue.
        isInQueue = when (lineType) {
            1 -> {
                VoiceRoomManager.getRoomInfoManager().isInMicLineUp(myId)
            }
            2 -> {
                VoiceRoomManager.getRoomInfoManager().isInOrderList(myId)
            }
            else -> {
                false
            }
        }
        // leaving one's own place in the queue asks for confirmation first
        if (isInQueue && GiftDataManager.getInstance().getQueueStatus(lineType) != 0 && roomType != 3 && position > 0 && TextUtils.equals(myId, bid) && !skipConfirm) {
            // Here handleGuardAction runs from the confirm listener.
            SkeletonDI.appCmp().dialogManager.show(mContext, confirmCancelInQueueBuilder).setConfirmListener(View.OnClickListener {
                mPresenter.handleGuardAction(bid, lineType)
            })
        } else {
            mPresenter.handleGuardAction(bid, lineType)
        }
    }

    /**
     * Applies the same flag rule as showGuestList to the rows already loaded, without fetching
     * data again.
     */
    override fun onCutLineActive() {
        val myBid = SkeletonDI.appCmp().accountManager.getBid()
        val isLineUp: Boolean = GiftDataManager.getInstance().getQueueStatus(mLineUpType) != 0
        val index = HunterIndexFinder.indexOfRoomHunter(mAdapter.data, myBid)
        // The rule is the same as in showGuestList, but the own index here comes from the adapter
        // rows instead of the raw list.
        for (i in 0..(mAdapter.data.lastIndex)) {
            // As in showGuestList, no row is flagged in room type 3.
            mAdapter.data[i].openCutLine = isLineUp && mRoomType != 3 && (index < 0 || (index > 0 && i < index))
        }
        mAdapter.notifyDataSetChanged()
        if (index == 0)
            cutLineController.showTips()
        else
            cutLineController.hideTips()
        if (mIsHost)
            cutLineController.hideTips()
    }

    /**
     * Clears every row's cut-line flag.
     */
    override fun onCutLineIdle() {
        mAdapter.data.forEach {
            it.openCutLine = false
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * In room type 5, the user must be in the order list whatever lineType is passed; otherwise
     * the dialog is dismissed and the seats are refreshed. If the user's row has a non-empty guard
     * list, the gift dialog opens. If it has an empty one, the guard warning shows first. If the
     * user's row is not found, hunterInfo is null, the check becomes !false, and the gift dialog
     * opens directly.
     */
    protected fun tryCutLine(position: Int, cutName: String, cutBid: String, lineType: Int) {
        if (mRoomType == 5) {
            val myId = SkeletonDI.appCmp().accountManager.getBid()
            val inLine = VoiceRoomManager.getRoomInfoManager().isInOrderList(myId)
            if (inLine) {
                val hunterInfo = mAdapter.data?.firstOrNull { TextUtils.equals(it?.hunter?.user?.bid ?: "", SkeletonDI.appCmp().accountManager.getBid()) }
                if (!(hunterInfo?.hunter?.guard?.isEmpty() ?: false)) {
                    showSendGiftForCutLine(position, cutName, cutBid, lineType)
                } else {
                    //弹出守护打开提示框
                    showGuardWarning(position, cutName, cutBid, lineType)
                }
            } else {
                dialogCallback?.dismiss()
                voiceRoomView?.refreshSeats()
            }
        } else {
            showSendGiftForCutLine(position, cutName, cutBid, lineType)
        }
    }

    private fun showGuardWarning(position: Int, cutName: String, cutBid: String, lineType: Int) {
        // Confirming opens the gift dialog for cutting in line. The left button calls enableOwner,
        // but only when the room view is a VoiceRoomView3.
        SkeletonDI.appCmp().dialogManager.show(mContext, notOpenGuardForHostWarningToQueueUserDialog).setConfirmListener(View.OnClickListener {
            showSendGiftForCutLine(position, cutName, cutBid, lineType)
        }).setLeftClickListener(View.OnClickListener {
            ((voiceRoomView) as? VoiceRoomView3)?.enableOwner()
        })
    }

}
