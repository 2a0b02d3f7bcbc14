/*
 * Shows a voice room's line-up of hunters and lets the user move one up by bid. In onViewCreated
 * it reads the line-up type, registers for EventBus events, sets up the status layout and list,
 * then asks the presenter to load members. The presenter answers through the VoiceRoomPageView
 * callbacks, which fill the adapter, switch the status layout, and report counts through
 * loadCallback. Seat update events and clearData both trigger a fresh load. roomInfoProvider and
 * loadCallback are set only in newInstance and are not stored in the arguments.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.event.CSingerSeatUpdateEvent
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import kotlinx.android.synthetic.main.voicehall_dialog_line_up_fragment_c_singer.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LineUpListFragment : BaseFragment(), VoiceRoomPageView {

    /**
     * Gives the room id that requestLineUp sends and backs roomView; while null, loads use an
     * empty room id.
     */
    private var roomInfoProvider: VoiceRoomView? = null
    /**
     * Gets the list size as its first argument, -1 as its second and lineUpType as its third.
     */
    var loadCallback: ((roomId: Int, beanId: Int, lineUpType: Int) -> Unit)? = null
    private val adapterLazy = lazy { MultiItemTypeAdapter<BaseHunterInfoEntity>(mContext, ArrayList()) }
    /**
     * Built on first use and attached to this fragment as its view; the first use is the
     * requestLineUp call in onViewCreated.
     */
    private val presenterLazy = lazy { VoiceRoomMemberPresenter().apply { attachView(this@LineUpListFragment.getPresenterManager(), this@LineUpListFragment) } }
    /**
     * Defaults to 1 and is replaced from the arguments in onViewCreated.
     */
    private var lineUpType: Int = 1
    override val roomView: VoiceRoomView?
        get() = roomInfoProvider

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.voicehall_dialog_line_up_fragment_c_singer, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a missing key both give 1.
        lineUpType = arguments?.getInt("line_up_type", 1) ?: 1
        // Paired with the unregister call in onDestroy.
        EventBusHelper.register(this)
        initStatusView()
        // Runs after the list and adapter are set up, so presenter callbacks find them ready.
        requestLineUp()
    }

    fun initStatusView() {

        layout_all_status.setAllStatusBackground(0)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        ptr_line_up_list.layoutManager = LinearLayoutManager(activity)
        ptr_line_up_list.adapter = mAdapter
        ptr_line_up_list.addItemDecoration(DividerItemDecoration(mContext, 1, R.drawable.shape_item_divier, DensityUtils.dp2px(mContext,12.0f)))
        // The delegate passes the clicked adapter position.
        mAdapter.addItemViewDelegate(HunterInfoItemDelegate { position ->
            val info = VoiceRoomManager.getRoomInfoManager()
            // Comparing with true sends a null room info manager into the confirmation branch.
            if (info?.isSecondSeatFree() == true) {
                mPresenter.removeOperator(mAdapter.data[position].user.bid)
            } else {
                // Seat is taken: ask for confirmation before moving the hunter up
                val builder = ConfirmDialogBuilder()
                        .setMessage("当前c位上有猎人，确认是否继续抱猎人上c位？")
                        .setNegativeText("取消")
                        .setPositiveText("确认")
                        .setPositiveTextColor(resources.getColor(R.color.c_ff2741))
                // The hunter's bid is captured at click time, so a list reload while the
                // dialog is open does not change which hunter the confirm acts on.
                val bid = mAdapter.data[position].user.bid
                // removeOperator runs only if the user taps the positive button; cancelling does
                // nothing.
                SkeletonDI.appCmp().dialogHelper().show(activity,builder).setPositiveListener{
                    mPresenter.removeOperator(bid)
                }
            }
        })
    }

    /**
     * Replaces the whole list and redraws it; for example, 3 hunters give loadCallback(3, -1,
     * lineUpType).
     */
    override fun setHunterList(hunterInfoList: List<BaseHunterInfoEntity>) {
        mAdapter.setData(hunterInfoList)
        mAdapter.notifyDataSetChanged()
        this.loadCallback?.invoke(hunterInfoList.size, -1, lineUpType)
    }

    /**
     * Operate entries are ignored on this page.
     */
    override fun setOperateList(operateInfoList: List<VoiceRoomOperateEntity>) {
    }

    /**
     * Reloads from the presenter instead of only clearing the list.
     */
    override fun clearData() {
        requestLineUp()
    }

    fun requestLineUp() {
        // If the provider or any link in the chain is null, the load uses an empty room id.
        mPresenter.loadMemberList(roomInfoProvider?.getRoomBaseInfo()?.voiceRoom?.roomId ?: "")
    }

    override fun setPlaceholder(placeholder: String) {
        // Shows the placeholder text as a toast instead of in the layout.
        SkeletonDI.appCmp().toastHelper().showToast(placeholder)
    }

    override fun setRefreshing(isRefreshing: Boolean) {
        // The safe calls skip the status change when the layout view can't be found.
        if (isRefreshing) {
            layout_all_status?.showLoading()
        } else {
            layout_all_status?.showContent()
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // Only true has an effect: it empties the list, shows the empty state and reports a count
        // of 0; false leaves everything unchanged.
        if (enabled) {
            mAdapter.data.clear()
            mAdapter.notifyDataSetChanged()
            layout_all_status?.showEmpty()
            this.loadCallback?.invoke(0, -1, lineUpType)
        }
    }

    override fun setSwipeEnabled(enabled: Boolean) {
        if (enabled) {
            // The network-error state's retry action reloads the line-up.
            layout_all_status?.setNetworkErrorEmptyStatus { requestLineUp() }
        } else {
            layout_all_status?.showContent()
        }
    }

    override fun setTabVisible(visibility: Boolean, status: Int) {
        if(visibility){
            // Passes status to the error view, whose retry action reloads.
            layout_all_status?.showError(status) { requestLineUp() }
        }else{
            layout_all_status?.showContent()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * Delivered on the main thread, so the reload can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CSingerSeatUpdateEvent) {
        requestLineUp()
    }

    private val mAdapter: MultiItemTypeAdapter<BaseHunterInfoEntity>
        get() = adapterLazy.value
    private val mPresenter: VoiceRoomMemberPresenter
        get() = presenterLazy.value

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Only lineUpType goes into the arguments; the provider and callback are set directly on
         * the instance.
         */
        fun newInstance(roomInfoProvider: VoiceRoomView, lineUpType: Int,loadCallback:(roomId: Int, beanId: Int, lineUpType: Int)->Unit): LineUpListFragment {

            val args = Bundle()
            val fragment = LineUpListFragment()

            fragment.loadCallback = loadCallback
            fragment.roomInfoProvider = roomInfoProvider
            args.putInt("line_up_type", lineUpType)
            fragment.arguments = args
            return fragment
        }
    }

}
