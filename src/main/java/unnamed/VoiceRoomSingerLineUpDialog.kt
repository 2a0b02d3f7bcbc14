/*
 * Shows the queue of users waiting to sing in a voice room in a refreshable list. The presenter
 * loads the queue and reports back through the view methods, which switch between a loading view,
 * the list and a status layout. showOrderedSongs also rebuilds the room's singer-user set, flags
 * which rows the current user may cut ahead of, and reports the queue size and the user's position
 * through onLineUpCallback. EventBus events reload the list or change the cut-line state. Build
 * the fragment with newInstance so that roomProvider, dialogCallback and the callback are set
 * before the view is created.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup

import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.VoiceRoomOrderedSongDataEntity
import com.privetix.hunter.voicerecptionhall.model.entity.event.CutLineGiftChangeEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.CutLineStateEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.VoiceRoomLineUpdateEvent
import com.privetix.hunter.voicerecptionhall.model.entity.event.VoiceRoomUpdateUIEvent
import com.privetix.hunter.voicerecptionhall.view.widget.CutLineController
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import com.scwang.smartrefresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.voicehall_dialog_singer_line_up_fragment.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VoiceRoomSingerLineUpDialog : CutLineBaseFragment(), VoiceRoomSongListView3, OnStopTimeChooseListener {

    /**
     * Read from the fragment arguments in onViewCreated; the row delegate and the cut-line
     * controller logic both depend on it.
     */
    override var isHost: Boolean = false

    /**
     * Set only by newInstance. When it is null, refreshLineUp and refreshAfterCutLine use an empty
     * room id.
     */
    private var roomProvider: VoiceRoomView? = null
    override fun getSongAdapter(): VoiceRoomView? = roomProvider
    private var dialogCallback: VoiceRoomStatusView2? = null

    private val mAdapter: MultiItemTypeAdapter<VoiceRoomOrderedSongDataEntity> by lazy {
        MultiItemTypeAdapter(mContext, ArrayList<VoiceRoomOrderedSongDataEntity>())
    }

    /**
     * Created on first use, which is normally the refreshLineUp call at the end of onViewCreated;
     * it attaches itself to this view at that point.
     */
    private val mPresenter: VoiceRoomSongPresenter by lazy {
        VoiceRoomSongPresenter().apply {
            attachView(this@VoiceRoomSingerLineUpDialog.presenterManager, this@VoiceRoomSingerLineUpDialog)
        }
    }

    /**
     * Read once and then cached. dispatchCutLineRequest and the show methods read userId again on
     * every call instead.
     */
    private val bid by lazy { SkeletonDI.appCmp().accountManager.userId }

    /**
     * Receives the queue size, the current user's 1-based position (-1 when the user is not
     * queued), and the line type 2.
     */
    var onLineUpCallback: ((total: Int, myIndex: Int, lineUpType: Int) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voicehall_dialog_singer_line_up_fragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before super.onViewCreated so the overridden isHost already holds the argument
        // value during the base class's setup.
        isHost = arguments?.getBoolean("isHost", false) ?: false
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister call in onDestroy, so events keep arriving while only the
        // view is torn down.
        EventBusHelper.register(this)
        initViews()
        refreshLineUp()
    }

    private fun initViews() {
        layout_all_status.setAllStatusBackground(0)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        ptr_line_up_list.layoutManager = LinearLayoutManager(activity)
        ptr_line_up_list.adapter = mAdapter
        // Load-more does not page; it reloads the whole queue with the same presenter call.
        ptr_line_up_refresh.setOnLoadMoreListener { refreshLineUp() }
        ptr_line_up_list.addItemDecoration(DividerItemDecoration(activity, 1, R.drawable.shape_item_divier, DensityUtils.dp2px(activity, 12f)))
        // The delegate captures isHost at this moment. The click lambdas index mAdapter.data by
        // row position, so the adapter data must match the rows on screen.
        mAdapter.addItemViewDelegate(LineUpSongItemDelegate(isHost,
                upClick = { position ->
                    mPresenter.setSongOrdered(mAdapter.data[position].user.bid, false)
                },
                cancelClick = { position ->
                    mPresenter.setSongOrdered(mAdapter.data[position].user.bid, true)
                },
                cancelLineUpClick = { _: Int, position: Int ->
                    dispatchCutLineRequest(position)
                },
                cutLineClickListener = { bid, name, giftPrice ->
                    showSendGiftForCutLine(giftPrice, name, bid, 2)
                }))
    }

    fun refreshLineUp() {
        mPresenter.loadOrderedSongs(roomProvider?.getRoomBaseInfo()?.voiceRoom?.roomId ?: "")
    }

    private fun dispatchCutLineRequest(position: Int) {
        val currentBid = SkeletonDI.appCmp().accountManager.userId
        val isMicUser = VoiceRoomManager.getRoomInfoManager().isSinger(currentBid)
        val queuePrice = GiftDataManager.getInstance().getQueueStatus(2)
        // The confirmation appears only for a current singer, with queue status 2 nonzero, on a
        // row after the first. Example: a click on row 0 cancels at once.
        if (isMicUser && queuePrice != 0 && position > 0) {
            SkeletonDI.appCmp().dialogManager.show(mContext, confirmCancelInQueueBuilder)
                    .setConfirmListener(View.OnClickListener { refreshAfterCutLine() })
        } else {
            refreshAfterCutLine()
        }
    }

    private fun refreshAfterCutLine() {
        (roomProvider?.getOperateManager() as? VoiceRoomSeatOperateManager)?.cancelSchedule(roomProvider?.getRoomBaseInfo()?.voiceRoom?.roomId ?: "", bid) { result, message ->
            if (result == 0) {
                refreshLineUp()
            } else {
                ToastUtils3.show(activity, message)
            }
        }
    }

    override fun showOrderedSongs(songs: List<VoiceRoomOrderedSongDataEntity>) {
        ptr_line_up_refresh.visibility = VISIBLE
        // The list is shown first and then set again below, once the openCutLine flags have been
        // computed on the same objects.
        mAdapter.setData(songs)
        mAdapter.notifyDataSetChanged()
        val tmpArray = arrayListOf<BaseHunterInfoEntity>()
        songs.forEach {
            // Rows with isSeatedBoss()==1 are shown in the list but are left out of the
            // singer-user set.
            if (it.isSeatedBoss()==1)return@forEach
            BaseHunterInfoEntity().run {
                user = it.user
                tmpArray.add(this)
            }
        }
        // The set is cleared before refilling so singers who have left the queue drop out.
        VoiceRoomManager.getRoomInfoManager().clearSingerUsers()
        VoiceRoomManager.getRoomInfoManager().putSingerUserAll(tmpArray)
        val currentBid = SkeletonDI.appCmp().accountManager.userId
        val openCutLine = GiftDataManager.getInstance().getQueueStatus(2) != 0
        // A negative index means the current user is not in the queue.
        val cutLineBtnIndex = HunterIndexFinder.indexOfOrderedSong(songs, currentBid)
        songs.indices.forEach {
            // Example: with queue status nonzero and the user at index 3, rows 0–2 get true and
            // rows 3 onward get false. If the user is absent, every row is true. If the status is
            // 0, every row is false.
            songs[it].openCutLine = (openCutLine && (cutLineBtnIndex >= 0 && it < cutLineBtnIndex || cutLineBtnIndex < 0))
        }
        mAdapter.setData(songs)
        mAdapter.notifyDataSetChanged()
        EventBusHelper.post(VoiceRoomUpdateUIEvent())
        // Converts to 1-based: index 3 is reported as 4.
        onLineUpCallback?.invoke(songs.size, if (cutLineBtnIndex < 0) -1 else cutLineBtnIndex+1, 2)
        // The control is active when the user is first, or second behind a seated-boss row. Hosts
        // always end idle because of the check below.
        if (cutLineBtnIndex == 0) {
            cutLineController.showActive()
        } else if (cutLineBtnIndex == 1 && songs[0].isSeatedBoss() == 1) {
            cutLineController.showActive()
        } else {
            cutLineController.showIdle()
        }
        if (isHost){
            cutLineController.showIdle()
        }
    }

    /**
     * Left empty. The adapter is cleared in setSongEmpty instead.
     */
    override fun clearOrderedSongs() {
    }

    override fun showToast(message: String) {
        ToastUtils3.show(activity, message)
    }

    override fun setSongLoading(pullToRefresh: Boolean) {
        if (layout_all_status != null) {
            layout_all_status?.showContent()
        }

        // true marks a load starting: the loader appears unless the refresh header is already
        // spinning, and the list is hidden. false marks the load finished.
        if (pullToRefresh) {
            if (ll_loading != null && ptr_line_up_refresh.getState() !== RefreshState.Refreshing) {
                ll_loading.visibility = VISIBLE
            }
            ptr_line_up_refresh.visibility = GONE
        } else {
            resetLoadingStatus()
            ptr_line_up_refresh.finishRefresh()
            ptr_line_up_refresh.finishLoadMore()
        }
    }

    override fun setSongEmpty(pullToRefresh: Boolean) {
        // An empty queue clears the singer users and posts a UI update. It then reports (0, -1, 2)
        // and shows a host-specific empty message.
        if (pullToRefresh) {
            ptr_line_up_refresh.finishRefresh()
            ptr_line_up_refresh.finishLoadMore()
            VoiceRoomManager.getRoomInfoManager().clearSingerUsers()
            EventBusHelper.post(VoiceRoomUpdateUIEvent())
            ptr_line_up_refresh.visibility = GONE
            onLineUpCallback?.invoke(0, -1, 2)
            layout_all_status.showEmpty(R.drawable.icon_status_find_empty, if (isHost) "暂时没人排队\n点击页面有上角更多按钮，分享房间呼唤用户进来玩" else "趁现在没人，赶紧点歌")
            mAdapter.data.clear()
            mAdapter.notifyDataSetChanged()
        } else {
            resetLoadingStatus()
        }
    }

    override fun setSongMore(pullToRefresh: Boolean) {
        if (pullToRefresh) {
            ptr_line_up_refresh.visibility = GONE
            // Shows an error status whose retry reloads the queue. Load is enabled on
            // dialogCallback here; resetLoadingStatus disables it again.
            layout_all_status?.setNetworkErrorEmptyStatus(View.OnClickListener { refreshLineUp() })
            dialogCallback?.setLoadEnabled(true)
        } else {
            resetLoadingStatus()
        }
    }

    override fun updateSongCount(pullToRefresh: Boolean, emptyNum: Int) {
        if (pullToRefresh) {
            ptr_line_up_refresh.visibility = GONE
            // The status layout picks its display from emptyNum, and its retry reloads the queue.
            layout_all_status?.showStatus(emptyNum, View.OnClickListener { refreshLineUp() })
        } else {
            resetLoadingStatus()
        }
    }

    private fun resetLoadingStatus() {
        // This is the shared finish path: it stops both refresh indicators, hides the loader and
        // brings back the list content.
        ptr_line_up_refresh.finishRefresh()
        ptr_line_up_refresh.finishLoadMore()
        ll_loading.visibility = GONE
        ptr_line_up_refresh.visibility = VISIBLE
        layout_all_status?.showContent()
        dialogCallback?.setLoadEnabled(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: VoiceRoomLineUpdateEvent) {
        // Only line type 2 events are handled. They are ignored while a pull refresh is running,
        // so loads do not overlap.
        if (2 == event.lineUpType) {
            if (ptr_line_up_refresh.state != RefreshState.Refreshing) {
                refreshLineUp()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CutLineStateEvent) {
        onCutLineStateChanged(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CutLineGiftChangeEvent) {
        updateStopTime(event.lineUpType)
    }

    override val cutLineController: CutLineController get() = singerRoomLineCutLineController

    /**
     * Matches the key 2 used for getQueueStatus and the line type passed to the callback.
     */
    override val lineType: Int get() = 2

    override val cutLineState: Int get() = 4

    /**
     * dialogCallback must implement BaseLoadingView whenever it is non-null, because this is an
     * unchecked cast.
     */
    override val cutLineKeyboard get() = dialogCallback as BaseLoadingView?

    override fun onCutLineActive() {
        // Recomputes the openCutLine flags from showOrderedSongs, in place on the current adapter
        // data, without a reload.
        val currentBid = SkeletonDI.appCmp().accountManager.userId
        val openCutLine = GiftDataManager.getInstance().getQueueStatus(2) != 0
        val orderdSongs = mAdapter.data
        val cutLineBtnIndex = HunterIndexFinder.indexOfOrderedSong(orderdSongs, currentBid)
        mAdapter.data.indices.forEach {
            mAdapter.data[it].openCutLine = (openCutLine && (cutLineBtnIndex >= 0 && it < cutLineBtnIndex || cutLineBtnIndex < 0))
        }
        mAdapter.notifyDataSetChanged()
        if (cutLineBtnIndex == 0) {
            cutLineController.showActive()
        } else if (cutLineBtnIndex == 1 && mAdapter.data[0].isSeatedBoss() == 1) {
            cutLineController.showActive()
        } else {
            cutLineController.showIdle()
        }
        if (isHost){
            cutLineController.showIdle()
        }
    }

    override fun onCutLineIdle() {
        // In the idle state no row may be cut ahead of.
        mAdapter.data.forEach {
            it.openCutLine = false
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onStopTimeChosen() {
        // Times chosen on the keyboard go to the controller, and a reset reports the keyboard as
        // dismissed.
        StopCutLineKeyboardDialogFragment.Factory.create(object : ProgressStateListener {
            override fun onStateChanged(time: Int) {
                cutLineController.setStopTime(time)
            }

            override fun onReset() {
                dialogCallback?.onKeyboardDismissed(0)
            }
        }).show(fragmentManager, "StopCutLineKeyboardDialogFragment")
        // Notified right after show is requested, not when the dialog has actually appeared.
        dialogCallback?.onKeyboardShown(0)
    }

    companion object Factory {
        fun newInstance(view: VoiceRoomView, dialogCallback: VoiceRoomStatusView2, isHost: Boolean, callback: (total: Int, myIndex: Int, lineUpType: Int) -> Unit): VoiceRoomSingerLineUpDialog {
            val fragment = VoiceRoomSingerLineUpDialog()
            val args = Bundle()
            // The callback and both views are stored as plain fields; only isHost goes into the
            // arguments bundle.
            fragment.onLineUpCallback = callback
            fragment.roomProvider = view
            fragment.dialogCallback = dialogCallback
            args.putBoolean("isHost", isHost)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Built lazily so getString runs only once the fragment is attached and a confirmation is
     * first needed.
     */
    private val confirmCancelInQueueBuilder by lazy { ConfirmDialogBuilder().setContent(getString(R.string.cancel_line_up_tips)).setCancelText(getString(R.string.cancel)).setConfirmText(getString(R.string.continue_)) }
}
