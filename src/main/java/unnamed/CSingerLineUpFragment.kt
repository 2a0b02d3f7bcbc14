/*
 * Shows a voice room's operate list in a RecyclerView and lets the user send the chosen entry's
 * bid to the presenter's removeOperator. newInstance must run first: it stores the count callback
 * on the instance and the room provider in the companion. onViewCreated then reads the line-up
 * type, registers for events, builds the views and asks the presenter to load the list by room id.
 * The overridden VoiceRoomPageView methods fill the adapter, switch the status layout and report
 * counts back. A CSingerSeatUpdateEvent or a retry click on an error state reloads the list the
 * same way.
 */
package unnamed

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.hunter.voicerecptionhall.R
import com.privetix.hunter.voicerecptionhall.model.entity.event.CSingerSeatUpdateEvent
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomOperateEntity
import com.privetix.ui.statusview.AllStatusLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 直播间抱管理
 */
class CSingerLineUpFragment : BaseFragment(), VoiceRoomPageView {
    /**
     * Comes from the companion field, so every instance shares whichever provider the latest
     * newInstance call stored.
     */
    override val roomView: VoiceRoomView? get() = roomInfoProvider

    /**
     * Receives the list size, -1 as the total, and this fragment's line-up type; while null, no
     * counts are reported.
     */
    var countCallback: ((currentCount:Int, totalCount:Int, lineUpType:Int) -> Unit)? = null

    /**
     * 初始化adapter
     */
    private val lineUpAdapter: MultiItemTypeAdapter<VoiceRoomOperateEntity> by lazy {
        // Starts empty; its item delegate is added in initRecyclerView and its rows are replaced
        // in setOperateList.
        MultiItemTypeAdapter(mContext, ArrayList<VoiceRoomOperateEntity>())
    }

    /**
     *抱管理presenter
     */
    private val lineUpPresenter: VoiceRoomMemberPresenter by lazy {
        VoiceRoomMemberPresenter().apply {
            // Being lazy, the presenter is created and attached on first use, normally the load
            // started by refreshRoomId in onViewCreated.
            attachView(getPresenterManager(), this@CSingerLineUpFragment)
        }
    }

    /** 抱管理类型 */
    private var lineUpType = 1
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.voicehall_dialog_line_up_fragment_c_singer, null)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to 1 both when there are no arguments and when the key is absent.
        lineUpType = arguments?.getInt("line_up_type", 1) ?: 1
        // Paired with the unregister call in onDestroy.
        EventBusHelper.register(this)
        initStatusView()
        // Runs after initStatusView so the adapter and status layout exist before any list results
        // are applied.
        refreshRoomId()
    }

    fun initStatusView() {
        // The non-null assertion means this may only be called once onCreateView has returned a
        // view.
        view!!.findViewById<AllStatusLayout>(R.id.layout_all_status).apply {
            setAllStatusBackground(0)
        }
        initRecyclerView()
    }

    /**
     * 初始化抱管理列表
     */
    private fun initRecyclerView() {
        view!!.findViewById<RecyclerView>(R.id.ptr_line_up_list).layoutManager = LinearLayoutManager(getActivity())
        view!!.findViewById<RecyclerView>(R.id.ptr_line_up_list).adapter = lineUpAdapter
        // The 12 dp value is converted to pixels for the current screen density before it is
        // handed to the divider.
        view!!.findViewById<RecyclerView>(R.id.ptr_line_up_list).addItemDecoration(DividerItemDecoration(mContext, 1, R.drawable.shape_item_divier, DensityUtils.dp2px(mContext, 12f)))

        // Each row's click hands its adapter position to onItemClicked.
        lineUpAdapter.addItemViewDelegate(VoiceRoomOperateItemDelegate(upClick = { onItemClicked(it) }))
    }

    fun onItemClicked(position: Int) {
        // Only an explicit true skips the dialog; a null manager or false both lead to the
        // confirmation.
        if (VoiceRoomManager.getRoomInfoManager()?.isSecondSeatFree() == true) {
            lineUpPresenter.removeOperator(lineUpAdapter.data[position].roomMemberEntity.bid)
        } else {
            // The bid is read before the dialog opens, so confirming later removes this entry even
            // if the adapter data has been replaced meanwhile.
            val bid = lineUpAdapter.data[position].roomMemberEntity.bid
            val confirmParam = ConfirmDialogBuilder()
                    .setMessage("当前c位上有猎人，确认是否继续抱猎人上c位？")
                    .setCancelText("取消")
                    .setConfirmText("确认")
                    .setConfirmColor(resources.getColor(R.color.c_ff2741))
            SkeletonDI.appCmp().dialogManager().show(activity, confirmParam)
                    .setConfirmListener(View.OnClickListener { lineUpPresenter.removeOperator(bid) })
        }
    }

    /**
     * 重置房间id 并且拉取接口
     */
    fun refreshRoomId() {
        // Any null link in the chain makes the presenter receive an empty room id.
        lineUpPresenter.loadOperateList(roomInfoProvider?.getRoomBaseInfo()?.voiceRoom?.roomId ?: "")
    }

    /**
     * 设置嘉宾列表数据
     */
    override fun setHunterList(list: List<BaseHunterInfoEntity>) {
    }

    /**
     * 设置抱管理列表数据
     */
    override fun setOperateList(list: List<VoiceRoomOperateEntity>) {
        lineUpAdapter.setData(list)
        lineUpAdapter.notifyDataSetChanged()
        // For example, three entries report (3, -1, lineUpType).
        countCallback?.invoke(list.size, -1, lineUpType)
    }

    /**
     * 清除数据
     */
    override fun clearData() {
        // Clearing is done by reloading the list rather than by emptying the adapter here.
        refreshRoomId()
    }

    /**
     * 设置各状态、页卡空态提示语
     */
    override fun setPlaceholder(content: String) {
        // The placeholder text appears as a toast, not inside the status layout.
        ToastUtils3.showToast(getActivity(), content)
    }

    /**
     * 设置刷新状态
     */
    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            view!!.findViewById<AllStatusLayout>(R.id.layout_all_status).showLoading()
        } else {
            view!!.findViewById<AllStatusLayout>(R.id.layout_all_status).showContent()
        }

    }

    override fun setEnabled(enable: Boolean) {
        if (enable) {
            // Only true has an effect: it empties the list, shows the empty state and reports a
            // count of 0; false leaves everything as it is.
            lineUpAdapter.data.clear()
            lineUpAdapter.notifyDataSetChanged()
            view!!.findViewById<AllStatusLayout>(R.id.layout_all_status).showEmpty()
            countCallback?.invoke(0, -1, lineUpType)
        }
    }

    override fun setSwipeEnabled(enable: Boolean) {
        if (enable) {
            // The safe calls make this a no-op once the fragment has no view.
            view?.findViewById<AllStatusLayout>(R.id.layout_all_status)?.setNetworkErrorEmptyStatus(View.OnClickListener { refreshRoomId() })
        } else {
            view?.findViewById<AllStatusLayout>(R.id.layout_all_status)?.showContent()
        }
    }

    override fun setTabVisible(visible: Boolean, index: Int) {
        if (visible) {
            // The index is passed straight to showError, and its retry reloads the list.
            view?.findViewById<AllStatusLayout>(R.id.layout_all_status)?.showError(index,
                    View.OnClickListener { refreshRoomId() })
        } else {
            view?.findViewById<AllStatusLayout>(R.id.layout_all_status)?.showContent()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * Delivered on the main thread, so the reload it triggers can update views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CSingerSeatUpdateEvent) {
        refreshRoomId()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Static, so it stays set after fragments are destroyed.
         */
        var roomInfoProvider: VoiceRoomView?= null

        /**
         * 新建实例
         * @param view VoiceRoomView 房管信息提供者
         * @param lineUpType Int 抱管理类型
         * @return CSingerLineUpFragment 抱管理fragment
         */
        fun newInstance(view: VoiceRoomView, lineUpType: Int, callback: (currentCount:Int, totalCount:Int, lineUpType:Int) -> Unit): CSingerLineUpFragment {

            val fragment = CSingerLineUpFragment()
            val bundle = Bundle()
            fragment.countCallback = callback
            // Overwrites the provider for every existing instance as well.
            this.roomInfoProvider = view
            bundle.putInt("line_up_type", lineUpType)
            fragment.arguments = bundle
            return fragment
        }
    }

}
