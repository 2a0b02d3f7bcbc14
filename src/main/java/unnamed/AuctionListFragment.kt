/*
 * Shows the room's auction queue in a RecyclerView, loading it through AuctionListPresenter and
 * reacting to EventBus events about queue changes, resets and users entering or leaving. The
 * presenter calls back through AuctionApplyView methods that replace or trim items. The adapter
 * renders that same list object, so every change to it is followed by an adapter notify call. A
 * privileged user can turn on edit mode, which enables long-press drag: each drag swaps items and
 * marks the list dirty, and leaving edit mode sends the new order to the presenter. Refresh events
 * that arrive while editing are held back until editing ends.
 */
package unnamed

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.helper.ItemTouchHelper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.auction.entity.AuctionGoodDetail
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.event.AuctionResetEvent
import com.privetix.skeleton.modules.gift.entity.GiftEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.auction.HunterVoiceRoomAuctionEntity
import kotlinx.android.synthetic.main.vh_auction_list.*
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Collections

/**
 * The type Auction list fragment.
 */
class AuctionListFragment : BaseFragment(), AuctionGoodAdapter.AuctionGoodListener,
        AuctionGoodTouchHelperCallback.OnItemMoveListener, AuctionApplyView {

    private var editing: Boolean = false//是否处在编辑态
    private var dirty: Boolean = false//列表是否发生了顺序变更。从编辑态切换到非编辑态的时候，如果dirty为true，那么通知服务端当前列表的顺序
    private var pendingRefresh: Boolean = false//是否有延迟刷新。编辑态时收到的刷新先暂存，
    //等结束编辑态的时候再刷新

    interface AuctionListCallback {
        /**
         * Receives items.size whenever a load replaces the list or a single item is removed.
         */
        fun onCountChanged(num: Int)
        /**
         * Fired from showApplyList; that method leaves items unchanged.
         */
        fun onListCleared()
    }

    /**
     * Optional; count and clear notices are dropped while no callback is set.
     */
    private var callback: AuctionListCallback? = null

    fun setCallback(callback: AuctionListCallback) {
        this.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.vh_auction_list, container, false)
    }

    /**
     * The adapter below holds this same list object, so changes here are what it renders, and each
     * change needs a matching notify call.
     */
    private val items: MutableList<AuctionGoodDetail> by lazy {
        ArrayList<AuctionGoodDetail>()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unregistering happens in onDestroyView and onDestroy; the guard stops a second
        // registration, which EventBus rejects.
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this)
        }
        // The views are wired before the first refresh is requested.
        initViews()
        presenter.refreshAuctions()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this)
        }
    }

    private fun initViews() {
        rvAuctionGoodsList.layoutManager = LinearLayoutManager(mContext)
        rvAuctionGoodsList.adapter = adapter
        // Drag is attached here but stays off until edit mode turns on long-press drag in the
        // callback.
        itemTouchHelper.attachToRecyclerView(rvAuctionGoodsList)
        auctionListStatusLayout.setAllStatusBackground(Color.TRANSPARENT)
        btAuctionListBottomAction.setOnClickListener {
            // Checked in order: a user already in the bid list withdraws their item, a user under
            // review gets a notice, a singer room does nothing, and anyone else applies through
            // putToAuctionSeat.
            when {
                AuctionManager.instance.isCurrentUserInBidList() -> presenter.pickOwnAuction(items)
                AuctionManager.instance.isCurrentUserInApplyList() -> showError(getString(R.string.vh_wait_for_audit_auction))
                VoiceRoomManager.getSingerRoomInfoManager() != null -> {

                }
                else -> putToAuctionSeat()
            }
        }

        tvEditAuctionList.setOnClickListener {
            // When edit mode ends, drag is turned off and the rows are redrawn without edit state.
            // The order is sent only if a drag happened. sortAuctions reads items before any
            // deferred reload is requested.
            if (editing) {
                tvEditAuctionList.text = getString(R.string.vh_edit)

                touchHelperCallback.setLongPressDragEnabled(false)
                setItemsEditingInternal(false)
                if (dirty) {
                    presenter.sortAuctions(items)
                    dirty = false
                }
                refreshIfPending()
            } else {
                setItemsEditingInternal(true)
                tvEditAuctionList.text = getString(R.string.vh_finish)

                touchHelperCallback.setLongPressDragEnabled(true)
            }

            // Flipped after the branches, so each branch above sees the old state while
            // updateEditTips reads the new one.
            editing = !editing
            updateEditTips()
            updateTopTipsVisibility()
        }
    }

    /**
     * Sets the flag on every item, then redraws all rows, since each row's editing look comes from
     * its item.
     */
    private fun setItemsEditingInternal(editing: Boolean) {
        items.forEach {
            it.isEditing = editing
        }
        adapter.notifyDataSetChanged()
    }

    private fun updateBottomButton() {
        // The first match wins: the host, a singer room and an empty list all hide the button.
        // Otherwise the label follows the same bid-list, then apply-list order as the click
        // handler in initViews.
        if (AuctionManager.instance.isCurrentUserHost) {
            btAuctionListBottomAction.hide()
        } else if ((VoiceRoomManager.getSingerRoomInfoManager() != null)) {
            btAuctionListBottomAction.hide()
        } else if (items.isEmpty()) {
            btAuctionListBottomAction.hide()
        } else {
            btAuctionListBottomAction.show()
            btAuctionListBottomAction.text = when {
                AuctionManager.instance.isCurrentUserInBidList() -> "取消排队，暂不拍卖"//TODO:Magic sentences
                AuctionManager.instance.isCurrentUserInApplyList() -> "拍卖品审核中"//TODO:Magic sentences
                (VoiceRoomManager.getSingerRoomInfoManager() != null) -> ""
                else -> "提交我的拍卖品"//TODO:Magic sentences
            }
        }

    }

    private fun updateEditTips() {
        if (editing) {
            tvEditAuctionTips.show()
            tvEditAuctionTips.text = getString(R.string.vh_long_press_to_drag)
        } else if (AuctionManager.instance.isCurrentUserInBidList()) {
            tvEditAuctionTips.show()
            // The bid index is zero-based, so an index of 0 shows as position 1.
            tvEditAuctionTips.text = "你排在第${AuctionManager.instance.getCurrentUserBidIndex() + 1}位"//TODO:Magic sentences
        } else {
            tvEditAuctionTips.hide()
        }

        updateTopTipsVisibility()
    }

    private fun updateTopTipsVisibility() {
        // The tips bar stays visible while either the tip text or the edit toggle is showing, and
        // hides only when both are hidden.
        if (tvEditAuctionTips.visibility == View.VISIBLE || tvEditAuctionList.visibility == View.VISIBLE) {
            flAuctionListTopTips.show()
        } else {
            flAuctionListTopTips.hide()
        }
    }

    private fun refreshIfPending() {
        // Runs a reload that an event deferred during editing, at most once, then clears the flag.
        if (pendingRefresh) {
            presenter.loadAuctionList()
            pendingRefresh = false
        }
    }

    /**
     * Row action callbacks from AuctionGoodAdapter; each forwards the item's id to one presenter
     * call.
     */
    override fun onStartAuction(id: String) {
        presenter.closeAuction(id)
    }

    override fun onNotifyOrRemove(id: String) {
        presenter.finishAuction(id)
    }

    override fun onRemove(id: String) {
        presenter.selectAuction(id)
    }

    private fun putToAuctionSeat() {
        presenter.checkAuctionStatus()
    }

    override fun showAuctionGoods(list: List<AuctionGoodDetail>) {
        // The list is cleared and refilled instead of reassigned, because the adapter holds this
        // exact list object.
        items.clear()
        items.addAll(list)
        notifyCountChanged()
        adapter.notifyDataSetChanged()
        auctionListStatusLayout.showContentView()
        updateBottomButton()
        // Only privileged users get the edit toggle, and its label is reset to the not-editing
        // text.
        if (VoiceRoomManager.getRoomInfoManager().isPrivileged()) {
            tvEditAuctionList.show()
            tvEditAuctionList.text = getString(R.string.vh_edit)
        }
        updateEditTips()
        updateTopTipsVisibility()
    }

    override fun showProgress() {
        // Shows the empty state, whose action applies through putToAuctionSeat, and hides the edit
        // toggle because no rows are left to reorder.
        auctionListStatusLayout.showEmptyWithAction(R.drawable.icon_status_happy_empty, "有啥东西要拍卖吗？赶紧报名吧", "申请拍卖", View.OnClickListener {
            putToAuctionSeat()
        })

        tvEditAuctionList.hide()
        updateEditTips()
        updateTopTipsVisibility()
    }

    override fun hideProgress() {
        // Puts the status layout into its loading state.
        auctionListStatusLayout.showLoading()
    }

    override fun showNetworkError() {
        // The retry action reruns the full refreshAuctions call, the same call onViewCreated
        // makes.
        auctionListStatusLayout.showError(R.drawable.icon_status_no_network, "", getString(R.string.vh_network_error),
                View.OnClickListener {
                    presenter.refreshAuctions()
                })
    }

    override fun showRefuseReasons() {
        auctionListStatusLayout.showError(R.drawable.icon_status_no_network, "", getString(R.string.vh_retry_later),
                View.OnClickListener {
                    presenter.refreshAuctions()
                })
    }

    //直接修改list中的数据，并做局部刷新
    override fun showToast(id: String) {
        //遍历找到对应data的位置
        val item = items.indexOfFirst { goodDetail ->
            TextUtils.equals(id, goodDetail.hunterVoiceRoomAuction.id)
        }
        // Removes the item whose auction id matches; indexOfFirst returns -1 when no item matches,
        // and the range check skips that case. The range notify rebinds the rows that shifted up:
        // removing index 2 of 5 leaves 4 items and rebinds indices 2 and 3.
        if (item >= 0 && item < items.size) {
            items.removeAt(item)
            adapter.notifyItemRemoved(item)
            adapter.notifyItemRangeChanged(item, items.size - item)
            notifyCountChanged()
        }
        // Switches to the empty state once no items are left, whether or not an id matched.
        if (items.isEmpty()) {
            showProgress()
        }
    }

    private fun notifyCountChanged() {
        callback?.onCountChanged(items.size)
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Marks the list dirty so leaving edit mode sends the order, then swaps the two entries in
        // the shared list and animates the row move.
        dirty = true
        Collections.swap(items, fromPosition, toPosition)
        adapter.notifyItemMoved(fromPosition, toPosition)
    }

    override fun showError(msg: String) {
        SkeletonDI.getInstance().getToastUtil().show(msg)
    }

    override fun showApplyList() {
        callback?.onListCleared()
    }

    override fun showAuctionInfo(auction: HunterVoiceRoomAuctionEntity?, gift: GiftEntity?) {
        val dialog = AuctionUnSaleDialogFragment.newInstance(auction, gift)
        dialog.show(fragmentManager, "UnSaleAuctionWarningDialog")
    }

    override fun onAuctionEnded() {
        showError(getString(R.string.vh_put_to_auction_seat_success))
    }

    /**
     * True when no reordered list is waiting to be sent; dirty is cleared only when edit mode
     * ends.
     */
    fun isClean(): Boolean {
        return !dirty
    }

    /**
     * 拍卖队列变化时回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AuctionWaitingListChangeEvent) {
        // While editing, reloads are held back so a fresh server list cannot replace the order
        // being dragged. Otherwise an isNew of 0 reloads the whole queue, and any other value
        // removes only the item with event.auctionId through showToast.
        if (editing) {
            pendingRefresh = true
        } else if (0 == event.isNew) {
            presenter.loadAuctionList()
        } else {
            showToast(event.auctionId)
        }

        // Runs for every event, including held-back ones, so the button and tips follow the
        // current user's queue status.
        updateBottomButton()
        updateEditTips()
    }

    /**
     * 拍卖数据重置时回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AuctionResetEvent) {
        // Uses the same deferral rule as the waiting-list event: a reset during editing waits for
        // refreshIfPending.
        if (editing) {
            pendingRefresh = true
        } else {
            presenter.loadAuctionList()
        }
    }

    /**
     * 有人离开房间时回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LeaveVoiceRoomEvent) {
        refreshItemByBid(event.bid)
    }

    /**
     * 有人进入房间时回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EnterVoiceRoomEvent) {
        refreshItemByBid(event.bid)
    }

    private fun refreshItemByBid(bid: String) {
        // Redraws only the row whose user bid matches; the item data is untouched, and an unknown
        // bid does nothing.
        val item = items.indexOfFirst { goodDetail ->
            TextUtils.equals(bid, goodDetail.user.bid)
        }
        if (item >= 0 && item < items.size) {
            adapter.notifyItemChanged(item)
        }
    }

    private val adapter: MultiTypeAdapter by lazy {
        // Wraps AuctionGoodAdapter, registered for AuctionGoodDetail rows, in a MultiTypeAdapter
        // given this fragment's own list. The qualified this is needed because inside run, plain
        // items would mean the adapter's property.
        AuctionGoodAdapter(this).let {
            MultiTypeAdapter().run {
                register(AuctionGoodDetail::class.java, it)
                items = this@AuctionListFragment.items
                this
            }
        }
    }

    /**
     * Kept as a field so edit mode can switch long-press drag on the same instance the
     * ItemTouchHelper uses.
     */
    private val touchHelperCallback: AuctionGoodTouchHelperCallback by lazy {
        AuctionGoodTouchHelperCallback(this)
    }

    private val itemTouchHelper: ItemTouchHelper by lazy {
        ItemTouchHelper(touchHelperCallback)
    }

    /**
     * Created and attached to this fragment on first access, which is the refreshAuctions call in
     * onViewCreated.
     */
    private val presenter: AuctionListPresenter by lazy {
        AuctionListPresenter().apply {
            attachView(getPresenterManager(), this@AuctionListFragment)
        }
    }

    companion object Factory {
        fun newInstance() = AuctionListFragment()
    }

    override fun onDestroyView() {
        // Unregistering here keeps event handlers from touching views once the view has been torn
        // down.
        super.onDestroyView()
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this)
        }
    }
}
