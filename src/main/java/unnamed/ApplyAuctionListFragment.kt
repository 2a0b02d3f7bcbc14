/*
 * Shows a list of auction applications in a RecyclerView whose adapter reads one shared mutable
 * list, which presenter callbacks and bus events fill and trim. When the view is created, the
 * fragment registers on EventBusHelper, sets up the list and asks the presenter to load. The
 * presenter answers through the show methods, which switch the status layout between loading,
 * content, empty and error. Row actions go back to the presenter, and changes made in
 * showAuctionList and showItemRemoved report the new size to an optional count listener.
 */
package unnamed

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.auction.entity.AuctionApplies
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.ui.statusview.AllStatusLayout
import kotlinx.android.synthetic.main.vh_fragment_apply_auction_list.*
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 拍卖申请列表界面，继承自BaseFragment
 */
class ApplyAuctionListFragment : BaseFragment(), AuctionApplyListener, ApplyAuctionListView {

    companion object {
        /**
         * 创建ApplyAuctionListFragment
         */
        fun newInstance(): ApplyAuctionListFragment {
            return ApplyAuctionListFragment()
        }
    }

    /**
     * The adapter is handed this same list instance, so the fragment updates rows by editing this
     * list and then calling a notify method.
     */
    private val items by lazy {
        mutableListOf<AuctionApplies>()
    }

    private val adapter by lazy {
        MultiTypeAdapter().apply {
            register(AuctionApplies::class.java, AuctionApplyAdapter(this@ApplyAuctionListFragment))
            this.items = this@ApplyAuctionListFragment.items
        }
    }

    private val presenter: ApplyAuctionListPresenter by lazy {
        // The presenter is created and attached on first access, which happens in onViewCreated
        // through loadApplies.
        ApplyAuctionListPresenter().also { it.attachView(getPresenterManager(), this) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.vh_fragment_apply_auction_list,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The guard stops a second registration if the view is created again. Unregistering
        // happens in onDestroyView and onDestroy.
        if(!EventBusHelper.isRegistered(this)){
            EventBusHelper.register(this)
        }
        initRecyclerView()
        presenter.loadApplies()
    }

    override fun onDestroy() {
        super.onDestroy()
        if(EventBusHelper.isRegistered(this)){
            EventBusHelper.unregister(this)
        }
    }

    private fun initRecyclerView() {
        auctionApplyListStatusLayout.setAllStatusBackground(Color.TRANSPARENT)
        rvApplyAuctionList.layoutManager = LinearLayoutManager(mContext)
        rvApplyAuctionList.adapter= adapter
    }

    /**
     * Replaces the whole list in place rather than swapping the reference, so the adapter keeps
     * reading the same list.
     */
    override fun showAuctionList(list: List<AuctionApplies>) {
        items.clear()
        items.addAll(list)
        adapter.notifyDataSetChanged()
        auctionApplyListStatusLayout.showContentView()
        notifyCount()
    }

    override fun showItemRemoved(auctionAuditId: String) {
        val index = items.indexOfFirst {
            TextUtils.equals(auctionAuditId,it.hunterVoiceRoomAuctionAudit.id)
        }
        // indexOfFirst gives -1 when no row has that audit id, so nothing is removed, but the
        // empty check below still runs.
        if(index in 0 until items.size) {
            items.removeAt(index)
            adapter.notifyItemRemoved(index)
            // Rebinds the rows that shift up after the removal. For example, removing index 2 from
            // five items leaves four and rebinds two rows starting at index 2.
            adapter.notifyItemRangeChanged(index,items.size - index)
            notifyCount()
        }
        if(items.isEmpty()) {
            showEmptyState()
        }
    }

    override fun showEmptyState() {
        auctionApplyListStatusLayout.showEmpty(R.drawable.icon_status_happy_empty,"暂时没有申请记录")
    }

    override fun showLoading() {
        auctionApplyListStatusLayout.showLoadingView()
    }

    override fun showNetworkError() {
        // Tapping the error view reloads the list through the presenter.
        auctionApplyListStatusLayout.showError(R.drawable.icon_status_no_network,"",getString(R.string.vh_network_error),
                View.OnClickListener {
                    presenter.loadApplies()
                })
    }

    override fun showRetryLater() {
        auctionApplyListStatusLayout.showError(R.drawable.icon_status_no_network,"",getString(R.string.vh_retry_later),
                View.OnClickListener { presenter.loadApplies() })
    }

    override fun onAccept(auctionId: String) {
        presenter.cancelAuction(auctionId)
    }

    override fun onRefuseWithReason(auctionId: String, reason: String) {
        presenter.rejectApply(auctionId,reason)
    }

    override fun showItemUpdated(msg: String) {
        SkeletonDI.appComponent().toastManager().show(msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AuctionApplyListChangeEvent){

        //key 同意或者拒绝的auctionAuditId

        if(event.isNew == 1 ) {
            showItemRemoved(event.auctionAuditId)

        }

    }

    /**
     * 申请数量变化回调
     */
    interface OnCountChangedListener{
        fun onCountChanged2(count:Int)
    }

    private var countListener:OnCountChangedListener? = null
    fun setCountListener(callback: OnCountChangedListener){
        countListener = callback
    }
    private fun notifyCount(){
        // This does nothing when no listener is set; otherwise it sends the list size after the
        // change.
        countListener?.onCountChanged2(items.size)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The same check runs in onDestroy, so whichever of the two runs second finds the fragment
        // already unregistered.
        if(EventBusHelper.isRegistered(this)){
            EventBusHelper.unregister(this)
        }
    }
}
