/*
 * Shows the dispatched orders in a pull-to-refresh list and lets the user queue for, or enter, the
 * voice room tied to each order. The presenter owns the backing list: the activity reads it
 * through getDispatchList(), re-sorts it in place, and gives the adapter a fresh copy each time.
 * Voice room state (roomId, dispatchEnabled, roomOwner) comes from the float window controller in
 * refreshRoomInfo and is cleared by LeaveVoiceRoomEvent. convert reads that state to pick each
 * row's button label and click action. Cancel pushes go through a main-looper Handler, which marks
 * the order ended and, using demandsPushTimes and demandsEnterable, either redraws the list or
 * flags the order for its next click.
 */
package com.privetix.hunter.order.view.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.TextView
import com.privetix.base.view.BaseActivity
import com.privetix.hunter.order.R
import com.privetix.imlibrary.im.message.DispatchNewOrderMessage
import com.privetix.imlibrary.im.message.DispatchOrderCancelMessage
import com.privetix.skeleton.modules.order.entity.DispatchCenterListBean
import com.privetix.ui.recyclerview.wrapper.WrapContentLinearLayoutManager
import kotlinx.android.synthetic.main.activity_dispatch_center.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BaseRecyclerAdapter
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder
import unnamed.DispatchCenterPresenter
import unnamed.DispatchCenterView
import unnamed.LeaveVoiceRoomEvent
import unnamed.DateUtils2
import unnamed.EventBusHelper
import unnamed.SkeletonDI
import unnamed.ToastUtils3
import unnamed.ViewHolder
import unnamed.WebUrls

class DispatchCenterActivity : BaseActivity(), DispatchCenterView {

    /**
     * What codes for msgHandler: MSG_REFRESH_DISPATCH runs refreshDispatchList; MSG_CANCEL_DEMAND
     * carries an Int under the bundle key "demandsLogId".
     */
    companion object {
        const val MSG_REFRESH_DISPATCH = 1001
        const val MSG_CANCEL_DEMAND = 1002
    }

    private val mPresenter by lazy {
        DispatchCenterPresenter()
    }
    private val mAdapter by lazy {
        DispatchCenterListAdapter()
    }
    /**
     * Because the Handler is bound to the main looper, messages posted here update the presenter
     * list and the adapter on the UI thread, whatever thread sent them.
     */
    private val msgHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                MSG_REFRESH_DISPATCH -> refreshDispatchList()
                MSG_CANCEL_DEMAND -> {
                    // The key must match the one onOrderCancel writes. The !! holds because a null
                    // msg cannot match either branch of the when.
                    val logId = msg!!.data.getInt("demandsLogId")
                    markDemandFinished(logId)
                }
            }
        }
    }
    /**
     * Maps each demandsLogId to DateUtils2.addMinutesToSeconds(push time, 5). markDemandFinished
     * compares this value against the current time in whole seconds.
     */
    private val demandsPushTimes = mutableMapOf<Int, Long>()
    /**
     * Every row is reset to false when the list is reloaded. markDemandFinished sets it to true
     * when a cancel arrives before the row's expiry, and convert's click handler then reports the
     * order as ended instead of entering the room.
     */
    private val demandsEnterable = mutableMapOf<Int, Boolean>()
    /**
     * Index into the presenter list of the last row acted on, or -1 for none. refreshDispatchList
     * moves that row to the top.
     */
    private var selectPosition = -1


    /**
     * The presenter is attached before initViews, which reads mPresenter.getDispatchList(). The
     * empty view stays up until loadDispatchCenter calls back.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dispatch_center)
        mPresenter.attachView(presenterManager, this)
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this)
        }
        initViews()
        setEmptyVisible(true)
        mPresenter.loadDispatchCenter()
    }

    /**
     * "" means the user is in no voice room (the first branch in convert). It is null only before
     * refreshRoomInfo first runs.
     */
    private var roomId: String? = null
    /**
     * dispatchEnabled and roomOwner are written only when roomId is non-empty, and
     * LeaveVoiceRoomEvent resets them.
     */
    private var dispatchEnabled = false
    private var roomOwner = false

    override fun getActionBarTitle(): String {
        return "派单中心"
    }

    fun initViews() {
        refreshRoomInfo()

        getActionBarView()
                .setRightIcon(R.drawable.base_actionbar_help)
                .setRightIconClickListener(View.OnClickListener { SkeletonDI.appCmp().webRouter.openH5Page(this@DispatchCenterActivity, WebUrls.illustratePayUrl) })

        dispatch_list.layoutManager = WrapContentLinearLayoutManager(this)
        dispatch_list.adapter = mAdapter
        // The adapter gets a copy, so edits to the presenter list do not reach the adapter until
        // setData is called again.
        var list = mutableListOf<DispatchCenterListBean>()
        list.addAll(mPresenter.getDispatchList())
        mAdapter.setData(list)

        // The room state is re-read and the pin cleared, so the reloaded list is not reordered
        // around a stale index.
        refresh_layout.setOnRefreshListener {
            refreshRoomInfo()
            selectPosition = -1
            mPresenter.loadDispatchCenter()
        }

        refresh_layout.setEnableOverScrollBounce(false)
    }

    /**
     * Uses the float window tag as the current room id and turns both null and "" into "". The two
     * flags are queried only when a room is present.
     */
    fun refreshRoomInfo() {
        roomId = SkeletonDI.appCmp().voiceRoomService.getFloatWindowController().getFloatWindowTag()
        if (roomId == null || roomId?.length!! <= 0) {
            roomId = ""
        } else {
            dispatchEnabled = SkeletonDI.appCmp().voiceRoomService.getFloatWindowController().isKeepEventFor(SkeletonDI.appCmp().accountManager.accountBid)
            roomOwner = SkeletonDI.appCmp().voiceRoomService.getFloatWindowController().isFloatWindowFor(SkeletonDI.appCmp().accountManager.accountBid)
        }
    }

    /**
     * Rather than showing a spinner, this arms all_status with a network-error state whose retry
     * reloads the dispatch list.
     */
    override fun showLoading() {
        all_status.setNetworkErrorEmptyStatus {
            mPresenter.loadDispatchCenter()
        }
    }


    override fun setEmptyVisible(isShow: Boolean) {
        if (isShow) all_status.showEmpty()
        else all_status.showContent()
    }

    /**
     * When shown, the error view uses emptyResId, and its retry action reloads the list.
     */
    override fun setTabVisible(isShow: Boolean, emptyResId: Int) {
        if (isShow) all_status.showError(emptyResId) { mPresenter.loadDispatchCenter() }
        else all_status.showContent()
    }

    /**
     * Ends the pull-to-refresh animation as well as the status view's loading state.
     */
    override fun hideLoading() {
        refresh_layout.finishRefresh()
        all_status.hideLoading()
    }

    /**
     * Shown when the user is already in another room and dispatchEnabled is set. Confirming caches
     * the order's demandsLogId under "dispatch_demands_log_id" plus its roomId, then enters the
     * room through dispatch.
     */
    private fun showQueueConfirmDialog(cocosRoomId: String?, privetixCocosRoomId: String?, position: Int) {
        val builder = ConfirmDialogBuilder()
                .setNegativeText("取消")
                .setPositiveText("确定")
                .setMessage("你当前已在语音房排队上麦，进入新的房间排队，将对导致现排队失效，是否继续?")
        // The row is read from the adapter when the dialog opens, not at confirm time.
        val item = mAdapter.getData()[position]
        // indexOf looks up the row again at confirm time, so rows that shifted while the dialog
        // was open still pin the right one. It gives -1 if the row is gone.
        SkeletonDI.appCmp().dialogManager().show(this, builder)
                .setConfirmListener {
                    SkeletonDI.appCmp().cache.put("dispatch_demands_log_id" + item.roomId, item.demandsLogId)
                    SkeletonDI.appCmp().voiceRoomService.enterVoiceRoomByDispatch(this@DispatchCenterActivity, cocosRoomId.orEmpty(), privetixCocosRoomId.orEmpty(), 2, "", 0)
                    selectPosition = mAdapter.getData().indexOf(item)
                    refreshDispatchList()
                }
    }

    /**
     * Runs on the main thread. It restores the not-in-room state and redraws every row, so active
     * rows show the queue button again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LeaveVoiceRoomEvent) {
        roomId = ""
        dispatchEnabled = false
        roomOwner = false
        mAdapter.notifyDataSetChanged()
    }


    /**
     * Builds a list bean from the IM push and hands it to the presenter. The adapter is not
     * touched here.
     */
    fun onNewOrder(message: DispatchNewOrderMessage) {
        var listBean = DispatchCenterListBean(message.categoryName, message.categoryIcon, message.serviceTypeName,
                message.serviceModeDesc, message.unitPrice, message.purchaseNum, message.totalPrice, message.remark,
                message.demandsLogId, 0, message.demandsPushTs, 1, "", message.roomId, message.cocosRoomId)
        mPresenter.insertListBean(listBean)
    }

    /**
     * Only posts the id. The status change and the redraw happen later in markDemandFinished on
     * the main thread.
     */
    fun onOrderCancel(message: DispatchOrderCancelMessage) {
        var msg = Message()
        msg.what = MSG_CANCEL_DEMAND
        msg.data.putInt("demandsLogId", message.demandsLogId)
        msgHandler.sendMessage(msg)
    }

    /**
     * An empty list leaves the screen unchanged. Only rows whose status is not 2 get their expiry
     * recomputed and demandsEnterable reset to false. Ended rows are still passed to the adapter.
     */
    override fun showDispatchList(data: List<DispatchCenterListBean>) {
        if (data.isNotEmpty()) {
            all_status.showContent()
            var refreshDispatchList = arrayListOf<DispatchCenterListBean>()
            //派单记录，剔除 demandsStatus=2 时的元素
            data.filterTo(refreshDispatchList, { it -> it.demandsStatus != 2 })
            for (dispatchCenterListBean in refreshDispatchList) {
                demandsPushTimes.put(dispatchCenterListBean.demandsLogId, DateUtils2.addMinutesToSeconds(dispatchCenterListBean.demandsPushTs, 5))
                demandsEnterable.put(dispatchCenterListBean.demandsLogId, false)
                Log.d("mytag", "key:" + dispatchCenterListBean.demandsLogId + "  before value:" + DateUtils2.formatDateTime(dispatchCenterListBean.demandsPushTs) + "  after value:" + DateUtils2.addMinutesToSeconds(dispatchCenterListBean.demandsPushTs, 5))
            }
            var dispatchList = arrayListOf<DispatchCenterListBean>()
            dispatchList.addAll(data)
            mAdapter.setData(dispatchList)
        }
    }

    /**
     * Posts a redraw only when the presenter already holds rows. Otherwise the empty view set
     * elsewhere stays.
     */
    override fun showEmpty() {
        if (mPresenter.getDispatchList().isNotEmpty()) {
            msgHandler.sendEmptyMessage(MSG_REFRESH_DISPATCH)
        }
    }

    /**
     * Captures the pinned row by index before sorting, so it still refers to the row the user
     * acted on.
     */
    private fun refreshDispatchList() {
        refresh_layout.finishRefresh()
        all_status.showContent()
        var statusGoneBean: DispatchCenterListBean? = null
        if (selectPosition != -1 && mPresenter.getDispatchList().size > selectPosition) {
            statusGoneBean = mPresenter.getDispatchList().get(selectPosition)
        }

        var refreshDispatchList = arrayListOf<DispatchCenterListBean>()
        //派单记录，剔除 demandsStatus=2 时的元素
        mPresenter.getDispatchList().filterTo(refreshDispatchList, { it -> it.demandsStatus != 2 })

        // Every non-ended row, including one already flagged by markDemandFinished, gets
        // demandsEnterable set back to false here.
        for (dispatchCenterListBean in refreshDispatchList) {
            demandsPushTimes.put(dispatchCenterListBean.demandsLogId, DateUtils2.addMinutesToSeconds(dispatchCenterListBean.demandsPushTs, 5))
            demandsEnterable.put(dispatchCenterListBean.demandsLogId, false)
            Log.d("mytag", "key:" + dispatchCenterListBean.demandsLogId + "  before value:" + DateUtils2.formatDateTime(dispatchCenterListBean.demandsPushTs) + "  after value:" + DateUtils2.addMinutesToSeconds(dispatchCenterListBean.demandsPushTs, 5))
        }

        // Orders rows by higher weight first. sortedWith is stable, so rows with equal weight keep
        // their order. Example: statuses [2,1,2,1] give weights [0,1,0,1], which sort to [1,1,2,2]
        // in their original relative order.
        var comparator = Comparator<DispatchCenterListBean> { lhs, rhs ->
            getStatusWeight(rhs.demandsStatus) - getStatusWeight(lhs.demandsStatus)
        }


        var list = mPresenter.getDispatchList()
        var sortedArray = list.sortedWith(comparator)
        var sortedList = sortedArray.toMutableList()

        // remove matches the row by equals, then the row goes to index 0, even if it has ended.
        // Example: selectPosition 2 on [A,B,C] gives [C,A,B].
        if (statusGoneBean != null) {
            sortedList.remove(statusGoneBean)
            sortedList.add(0, statusGoneBean)
        }

        //先清空，然后再同步排序后的 sortedList
        mPresenter.getDispatchList().clear()
        // The presenter's own list is refilled in place, so later getDispatchList() calls and
        // index lookups see this order.
        mPresenter.getDispatchList().addAll(sortedList)

        var dispatchList = arrayListOf<DispatchCenterListBean>()
        dispatchList.addAll(mPresenter.getDispatchList())
        mAdapter.setData(dispatchList)
    }

    // 已结束(demandsStatus=2)的派单排在后面
    private fun getStatusWeight(demandsStatus: Int): Int {
        // Every status other than 2 weighs 1, so active rows never reorder among themselves.
        return when (demandsStatus) {
            2 -> 0
            else -> 1
        }
    }

    /**
     * Every row with the id gets status 2. If no expiry is stored for the id, nothing else happens
     * and no redraw is triggered here.
     */
    private fun markDemandFinished(demandsLogId: Int) {
        for (it in mPresenter.getDispatchList()) {
            if (it.demandsLogId == demandsLogId) {
                it.demandsStatus = 2
            }
        }
        for ((key, value) in demandsPushTimes) {
            if (key == demandsLogId) {
                // Example: with an expiry of 1000 and a current time of 1001 seconds the order
                // counts as expired and the list is redrawn. At 999 the order is only flagged for
                // its next click.
                if (DateUtils2.getCurrentMillis() / 1000 > value) {
                    //已过期
                    showDispatchList(mPresenter.getDispatchList())
                } else {
                    //未过期
                    demandsEnterable.put(key, true)
                }
            }
        }
    }

    /**
     * Banned state: the list is hidden and the banned panel is shown. all_status is set to content
     * so it does not cover the panel.
     */
    override fun showRetry() {
        rl_banned_info.setVisibility(View.VISIBLE)

        all_status.showContent()
        refresh_layout.setVisibility(View.GONE)

        tv_banned_content.text = "你已经被禁止接单"
    }

    /**
     * Paired with the registration in onCreate, so the bus stops delivering LeaveVoiceRoomEvent to
     * this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this)
        }
    }


    /**
     * An inner class, so convert can read the activity's room state and expiry maps. It starts
     * empty and is filled only through setData.
     */
    inner class DispatchCenterListAdapter() : BaseRecyclerAdapter<DispatchCenterListBean>(
            this@DispatchCenterActivity,
            R.layout.item_dispatch_center, ArrayList<DispatchCenterListBean>()) {

        /**
         * Sets every label each time a row is bound, because recycled views keep old text and
         * listeners. Unit and total prices are shown after dividing by 100.
         */
        override fun convert(h: ViewHolder?, bean: DispatchCenterListBean, p: Int) {
            var btnStatus = h?.getView<TextView>(R.id.tv_status_format)
            h?.getView<TextView>(R.id.tv_dispatch_time)?.text = DateUtils2.formatDateTime(bean.demandsPushTs)
            h?.getView<TextView>(R.id.tv_game_name)?.text = bean.categoryName
            SkeletonDI.appCmp().imageLoader.load(bean.categoryIcon, h?.getView<View>(R.id.iv_game_icon))
            h?.getView<TextView>(R.id.tv_game_number)?.text = "${bean.unitPrice / 100}元/${bean.serviceModeDesc} · ${bean.purchaseNum}${bean.serviceModeDesc}"
            h?.getView<TextView>(R.id.tv_order_price)?.text = "￥${bean.totalPrice / 100}"
            h?.getView<TextView>(R.id.tv_boss_remark)?.visibility = if (bean.remark.length > 0) View.VISIBLE else View.GONE
            h?.getView<TextView>(R.id.remark_line)?.visibility = if (bean.remark.length > 0) View.VISIBLE else View.GONE
            h?.getView<TextView>(R.id.tv_boss_remark)?.text = "老板备注: ${bean.remark}"
            // Computed at bind time and captured by the click listener below.
            var pushTimeExpire: Long = DateUtils2.addMinutesToSeconds(bean.demandsPushTs, 5)

            if (bean.demandsStatus == 2) {
                //已结束
                btnStatus?.text = "派单已结束"
                btnStatus?.isEnabled = false
            } else {
                // Not in any room: clicking caches the order id and enters the order's room
                // through dispatch.
                if (roomId != null && roomId!!.isEmpty()) {
                    //当前不在语音房内
                    btnStatus?.text = "排队上麦"
                    btnStatus?.isEnabled = true
                    btnStatus?.setOnClickListener {
                        SkeletonDI.appCmp().cache.put("dispatch_demands_log_id" + bean?.roomId, bean?.demandsLogId)
                        // Once the current time in seconds is past the expiry, the click always
                        // enters. Before that, it enters unless a cancel has set demandsEnterable
                        // to true.
                        if (System.currentTimeMillis() / 1000 - pushTimeExpire > 0) {
                            //如果已到5分钟冷却的时间,就进到房间
                            SkeletonDI.appCmp().voiceRoomService.enterVoiceRoomByDispatch(this@DispatchCenterActivity, bean?.cocosRoomId.orEmpty(), bean?.roomId.toString(), 2, "", 0)
                        } else {
                            if (demandsEnterable.get(bean?.demandsLogId) == true) {
                                ToastUtils3.show(this@DispatchCenterActivity, "派单已结束")
                                btnStatus?.text = "派单已结束"
                                btnStatus?.isEnabled = false
                            } else {
                                SkeletonDI.appCmp().voiceRoomService.enterVoiceRoomByDispatch(this@DispatchCenterActivity, bean?.cocosRoomId.orEmpty(), bean?.roomId.toString(), 2, "", 0)
                            }
                        }
                        // Pins the clicked row to the top. The redraw rebinds it with the current
                        // room state.
                        selectPosition = p
                        refreshDispatchList()
                    }
                } else {
                    // Matches when the order's roomId appears as a substring of the float window
                    // tag.
                    if (roomId != null && roomId!!.length > 0 && roomId!!.contains(bean.roomId.toString())) {
                        //我处于该房间内
                        btnStatus?.isEnabled = true
                        //dispatchEnabled 与 roomOwner 均为 false 时排队上麦，否则直接进入房间
                        if (!dispatchEnabled && !roomOwner) {
                            btnStatus?.text = "排队上麦"
                            btnStatus?.setOnClickListener {
                                SkeletonDI.appCmp().cache.put("dispatch_demands_log_id" + bean?.roomId, bean?.demandsLogId)
                                SkeletonDI.appCmp().voiceRoomService.enterVoiceRoomByDispatch(this@DispatchCenterActivity, bean?.cocosRoomId.orEmpty(), bean?.roomId.toString(), 2, "", 0)
                                selectPosition = p
                                refreshDispatchList()
                            }
                        } else {
                            // This branch uses enterVoiceRoom rather than the dispatch entry, and
                            // caches no order id.
                            btnStatus?.text = "进入房间"
                            btnStatus?.setOnClickListener {
                                SkeletonDI.appCmp().voiceRoomService.enterVoiceRoom(this@DispatchCenterActivity, bean?.cocosRoomId.orEmpty(), bean?.roomId.toString(), 2, "", 0)
                                selectPosition = p
                                refreshDispatchList()
                            }
                        }
                    } else {
                        //我处于另外房间
                        if (roomId != null && roomId!!.length > 0) {
                            btnStatus?.text = "排队上麦"
                            btnStatus?.isEnabled = true
                            // Default action when in a different room. The listeners below replace
                            // it, because setOnClickListener keeps only the last listener set.
                            btnStatus?.setOnClickListener {
                                SkeletonDI.appCmp().cache.put("dispatch_demands_log_id" + bean?.roomId, bean?.demandsLogId)
                                SkeletonDI.appCmp().voiceRoomService.enterVoiceRoomByDispatch(this@DispatchCenterActivity, bean?.cocosRoomId.orEmpty(), bean?.roomId.toString(), 2, "", 0)
                                selectPosition = p
                                refreshDispatchList()
                            }
                            // dispatchEnabled takes priority: the click asks for confirmation
                            // before leaving the current queue. Otherwise roomOwner only shows a
                            // toast.
                            if (dispatchEnabled) btnStatus?.setOnClickListener {
                                showQueueConfirmDialog(bean?.cocosRoomId, bean?.roomId.toString(), p)
                            }
                            else if (roomOwner) btnStatus?.setOnClickListener {
                                SkeletonDI.appCmp().toaster().show("你当前正在语音房麦位上麦，需要下麦后才能排队上麦")
                            }
                        }
                    }
                }
            }
        }

    }

}
